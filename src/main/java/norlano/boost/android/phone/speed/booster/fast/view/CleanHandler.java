/*
 * Receives Handler messages and forwards them to an ActivityTransition that is held only through a
 * WeakReference, so a queued message neither keeps the transition alive nor touches it once it has
 * been collected. Message 3 calls updateCleanState, 1 rewrites the boosting text with the current
 * progress, and 4 calls dismiss; any other code is ignored.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

import norlano.boost.android.phone.speed.booster.fast.R;

final class CleanHandler extends Handler {
    private WeakReference transitionRef;

    public CleanHandler(ActivityTransition transition) {
        transitionRef = new WeakReference(transition);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (transitionRef == null) {
            return;
        }

        ActivityTransition transition = (ActivityTransition) transitionRef.get();
        if (transition == null) {
            return;
        }

        switch (msg.what) {
            case 3:
                transition.updateCleanState();
                break;
            case 1:
                // Skipped when either view is null, so a progress message that arrives before the
                // views exist does nothing.
                if (null != transition.boostingText && null != transition.overlayView) {
                    // Example: a progress of 42.6 formats under "##0" as 43, so the text is the
                    // cleaning string followed by "43 %".
                    String percentText = transition.activity.getString(R.string.notification_working_hard_to_clean)
                            + new DecimalFormat("##0").format(transition.progress) + " %";
                    transition.boostingText.setText(percentText);
                }
                break;
            case 4:
                transition.dismiss();
                break;
            default:
                break;
        }
    }
}
