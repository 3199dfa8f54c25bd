/*
 * Dismisses the accessibility tip overlay when the user places a call, or when a call rings or is
 * answered. The overlay is passed in at construction, and each matching broadcast calls its
 * dismiss.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * An outgoing, ringing or answered call removes the tip.
 */
public final class AccessibilityTipReceiver extends BroadcastReceiver {
    final AccessibilityTipOverlay overlay;

    public AccessibilityTipReceiver(AccessibilityTipOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
            overlay.dismiss();
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            // An IDLE state or a missing extra matches neither constant, so the tip stays. Because
            // equals is called on the constant, a null state simply compares false.
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)
                    || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                overlay.dismiss();
            }
        }
    }
}
