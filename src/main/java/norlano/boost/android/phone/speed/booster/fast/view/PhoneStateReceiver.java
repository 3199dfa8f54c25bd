/*
 * Watches phone-state and screen broadcasts and cancels the running cleaning session through
 * ActivityTransition.cancel. That call dismisses the overlay, unregisters the session's receivers
 * and restarts the main screen.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import norlano.boost.android.phone.speed.booster.fast.MainActivity;

/**
 * A ringing or answered call, or the screen going off, cancels the cleaning session. Screen-on is
 * ignored.
 */
public final class PhoneStateReceiver extends BroadcastReceiver {
    final ActivityTransition transition;
    final MainActivity activity;

    public PhoneStateReceiver(ActivityTransition transition, MainActivity activity) {
        this.transition = transition;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            // An IDLE state or a missing extra matches neither constant, so the session keeps
            // going.
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)
                    || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                transition.cancel(activity);
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // dismiss returns early on a repeated call, but each cancel still starts MainActivity.
            transition.cancel(activity);
        }
    }
}
