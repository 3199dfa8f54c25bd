/*
 * Dismiss listener for the accessibility prompt. It sets the main activity's window alpha back to
 * 1, reversing the 0.6 dimming that OpenAccessibilityPopup applies when it is shown.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import norlano.boost.android.phone.speed.booster.fast.MainActivity;

final class OpenAccessibilityDismissListener implements PopupWindow.OnDismissListener {

    OpenAccessibilityDismissListener(OpenAccessibilityPopup popup, MainActivity activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1F;
        // Writing the attributes back is what makes the new alpha visible.
        window.setAttributes(params);
    }

    final MainActivity activity;
    final OpenAccessibilityPopup popup;
}
