package norlano.boost.android.phone.speed.booster.fast.prefs;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import norlano.boost.android.phone.speed.booster.fast.remoteconfig.ConfigValues;

/**
 * Battery state and the time rules of the charging locker and its ad.
 */
public final class AdPolicy {

    /**
     * The last sticky BATTERY_CHANGED; a null receiver only reads it. Null when there is none.
     */
    private static Intent batteryIntent(Context context) {
        return context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Percentage level*100/scale (scale 100 when missing), a result above 100 divided by ten as
     * ChargingLockActivity's battery receiver does; 0 without a battery broadcast.
     */
    public static int getBatteryLevel(Context context) {
        Intent intent = batteryIntent(context);
        if (intent == null) {
            return 0;
        }
        int level = intent.getIntExtra("level", 0) * 100 / intent.getIntExtra("scale", 100);
        return level > 100 ? level / 10 : level;
    }

    /**
     * Status charging or full.
     */
    public static boolean isCharging(Context context) {
        Intent intent = batteryIntent(context);
        if (intent == null) {
            return false;
        }
        int status = intent.getIntExtra("status", -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public static boolean isBatteryCooldownOver(Context context) {
        return System.currentTimeMillis() - BatteryLockTracker.getLastOpenTime(context)
                > ConfigValues.getLockCooldown(context) * 1000L;
    }

    public static boolean isLockAdCooldownOver(Context context) {
        return System.currentTimeMillis() - ActionTimes.getLockAdShowTime(context)
                > ConfigValues.getLockAdInterval(context) * 1000L;
    }

    /**
     * True once the term the user bought off with "remove ads" is over (or it never happened).
     */
    public static boolean isRemoveAdsExpired(Context context) {
        return System.currentTimeMillis() - ActionTimes.getUserRemoveAdsTime(context)
                > ConfigValues.getLockRemoveAdsTerm(context) * 1000L;
    }
}
