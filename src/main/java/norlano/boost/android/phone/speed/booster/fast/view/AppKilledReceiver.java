package norlano.boost.android.phone.speed.booster.fast.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "com.nevergiveup.doit.appkilled" from BoostAccessibilityService: counts the app, shows the
 * percent (message 1) and goes on to the next app half a second later (message 3).
 */
public final class AppKilledReceiver extends BroadcastReceiver {
    final ActivityTransition transition;

    public AppKilledReceiver(ActivityTransition transition) {
        this.transition = transition;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (transition.cancelled || !ActivityTransition.running) {
            return;
        }
        transition.cleanedCount++;
        transition.progress = transition.cleanedCount * 100f / transition.totalCount;
        transition.handler.sendEmptyMessage(1);
        transition.handler.sendEmptyMessageDelayed(3, 500L);
    }
}
