package norlano.boost.android.phone.speed.booster.fast.util2;

import android.content.Context;

import norlano.boost.android.phone.speed.booster.fast.prefs.ActionTimes;
import norlano.boost.android.phone.speed.booster.fast.util2.push.PushAdManager;

public final class PopupAdTask implements Runnable {
    final Context context;
    
    public PopupAdTask(Context context) {
        this.context = context;
    }
    
    @Override
    public final void run() {
        //检查清扫推送间隔
        if(! NotificationUtils.isPushIntervalElapsed(context)) {
            return;
        }
        ActionTimes.recordNotifyClean(context);
        PushAdManager.showPush(context);
    }
}
