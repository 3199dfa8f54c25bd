/*
 * Handles the open button in the accessibility prompt. It opens the system accessibility settings
 * for a result and records step 2 with the accessibility service. It then schedules message 7 on
 * the main screen handler 600 ms later, logs an analytics event and closes the prompt.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.content.Intent;
import android.view.View;

import norlano.boost.android.phone.speed.booster.fast.MainActivity;
import norlano.boost.android.phone.speed.booster.fast.services.BoostAccessibilityService;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.UmengConfig;

final class OpenAccessibilityClickListener implements View.OnClickListener {

    OpenAccessibilityClickListener(OpenAccessibilityPopup popup, MainActivity activity1) {
        this.popup = popup;
        activity = activity1;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
        // Request code 213 lets the activity recognise this settings screen when the result comes
        // back.
        activity.startActivityForResult(intent, 213);
        BoostAccessibilityService.setStep(2);
        MainActivity.getMainScreenHandler().sendEmptyMessageDelayed(7, 600L);
        UmengConfig.logEvent(activity, "Main_openAccessibilityActivity");
        // Dismissing fires OpenAccessibilityDismissListener, which lifts the 0.6 dimming from the
        // activity window.
        popup.dismiss();
    }

    final MainActivity activity;
    final OpenAccessibilityPopup popup;
}
