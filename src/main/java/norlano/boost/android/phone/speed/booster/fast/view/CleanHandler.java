package norlano.boost.android.phone.speed.booster.fast.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

import norlano.boost.android.phone.speed.booster.fast.R;

/**
 * Holds the ActivityTransition only weakly so queued messages do not keep it alive. Messages
 * arriving after it is collected are dropped.
 */
final class CleanHandler extends Handler {
    private WeakReference viewRef;

    public CleanHandler(ActivityTransition view) {
        viewRef = new WeakReference(view);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (viewRef == null) {
            return;
        }

        ActivityTransition view = (ActivityTransition) viewRef.get();
        if (view == null) {
            return;
        }

        // Codes: 3 refreshes the clean state, 1 shows the percentage, 4 dismisses. Any other code
        // is ignored.
        switch (msg.what) {
            case 3:
                view.updateCleanState();
                break;
            case 1:
                if (null != view.boostingText && null != view.overlayView) {
                    String percentText = view.activity.getString(R.string.notification_working_hard_to_clean)
                            + new DecimalFormat("##0").format(view.progress) + " %";
                    view.boostingText.setText(percentText);
                }
                break;
            case 4:
                view.dismiss();
                break;
            default:
                break;
        }
    }
}
