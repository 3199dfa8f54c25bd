package norlano.boost.android.phone.speed.booster.fast.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Times (ms) of the last app-list load and the last clean. MainScreenHandler writes "load_time";
 * BoostResultActivity.saveCleanTime also writes "clean_time".
 */
public final class EventTimes {
    private static final String PREFS = "event_time";
    private static final String KEY_LOAD = "load_time";
    private static final String KEY_CLEAN = "clean_time";

    /** After a clean the main screen stays in its boosted state for this long. */
    private static final long CLEAN_COOLDOWN = 50000L;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static long getLoadTime(Context context) {
        return prefs(context).getLong(KEY_LOAD, 0L);
    }

    public static long getCleanTime(Context context) {
        return prefs(context).getLong(KEY_CLEAN, 0L);
    }

    public static void recordClean(Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putLong(KEY_CLEAN, System.currentTimeMillis());
        editor.apply();
    }

    public static boolean isCleanCooldownOver(Context context) {
        return System.currentTimeMillis() - getCleanTime(context) > CLEAN_COOLDOWN;
    }
}
