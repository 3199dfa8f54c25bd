package norlano.boost.android.phone.speed.booster.fast.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import java.util.Timer;

/**
 * The tip floating over the accessibility settings. MainScreenHandler (message 7) fills the
 * fields and shows it; the close button, a call or a 10 s timer remove it.
 */
public class AccessibilityTipOverlay {
    public Context context;
    public WindowManager windowManager;
    public View tipView;
    public BroadcastReceiver phoneStateReceiver;
    public Timer timer;
    private boolean dismissed;

    /**
     * Stops the timer, unregisters the receiver and removes the view. Safe to call more than once.
     */
    public void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (timer != null) {
            timer.cancel();
        }
        context.unregisterReceiver(phoneStateReceiver);
        windowManager.removeView(tipView);
    }
}
