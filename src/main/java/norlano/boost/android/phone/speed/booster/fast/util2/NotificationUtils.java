/*
 * Cancels notifications and checks whether enough time has passed since the last boost or ad push.
 * Last-sent times come from stored preferences and intervals from remote config values in seconds,
 * compared against the current clock in milliseconds.
 */
package norlano.boost.android.phone.speed.booster.fast.util2;

import android.app.NotificationManager;
import android.content.Context;

import norlano.boost.android.phone.speed.booster.fast.prefs.ActionTimes;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.ConfigValues;

public final class NotificationUtils {
    
    /**
     * 取消某消息
     */
    public static void cancelNotification(Context context, int notifyId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(notifyId);
    }

    /**
     * 是否已超过推送间隔
     */
    public static boolean isPushBoostIntervalElapsed(Context context) {
        // The interval in seconds is widened to long milliseconds; the check is strict, so exactly
        // equal elapsed time is not yet enough.
        return System.currentTimeMillis() - ActionTimes.getNotifyCleanTime(context) 
                > ConfigValues.getPushBoostInterval(context) * 1000L;
    }
    
    /**
     * 是否已超过推送广告间隔
     */
    public static boolean isPushAdIntervalElapsed(Context context) {
        // Same comparison as the boost check, using the ad timestamp and ad interval.
        return System.currentTimeMillis() - ActionTimes.getNotifyAdTime(context) 
                > ConfigValues.getPushAdInterval(context) * 1000L;
    }
}
