package norlano.boost.android.phone.speed.booster.fast.view;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Removes the tip after its time is up. Runs on the Timer's thread, so the removal is posted to
 * the main thread.
 */
public final class AccessibilityTipTimerTask extends TimerTask {
    final AccessibilityTipOverlay overlay;

    public AccessibilityTipTimerTask(AccessibilityTipOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                overlay.dismiss();
            }
        });
    }
}
