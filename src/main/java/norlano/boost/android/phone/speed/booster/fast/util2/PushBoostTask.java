/*
 * Posts the boost notification through PushBoostManager, but only once the push-boost interval has
 * elapsed, stamping the time first so the next run waits a full interval.
 */
package norlano.boost.android.phone.speed.booster.fast.util2;

import android.content.Context;

import norlano.boost.android.phone.speed.booster.fast.prefs.ActionTimes;
import norlano.boost.android.phone.speed.booster.fast.util2.push.PushBoostManager;

public final class PushBoostTask implements Runnable {
    final Context context;
    
    public PushBoostTask(Context context) {
        this.context = context;
    }
    
    @Override
    public final void run() {
        //检查清扫推送间隔
        if(! NotificationUtils.isPushBoostIntervalElapsed(context)) {
            return;
        }
        ActionTimes.recordNotifyClean(context);
        PushBoostManager.showPush(context);
    }
}
