/*
 * Stores and reads one long, the time in milliseconds when the charging locker was last opened, in
 * the private SharedPreferences file "umeng_temp".
 */
package norlano.boost.android.phone.speed.booster.fast.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When the charging locker was last opened (ms); ChargingLockActivity reads the same value.
 */
public final class BatteryLockTracker {
    private static final String PREFS = "umeng_temp";
    private static final String KEY = "lastOpenBatteryLock";

    public static void recordBatteryLockOpened(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putLong(KEY, System.currentTimeMillis());
        editor.apply();
    }

    public static long getLastOpenTime(Context context) {
        // Returns 0 when nothing is recorded, so AdPolicy.isBatteryCooldownOver treats a fresh
        // install as past its cooldown.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY, 0L);
    }
}
