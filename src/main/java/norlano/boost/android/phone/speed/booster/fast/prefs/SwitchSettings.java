/*
 * Reads and writes the user's switches in the private SharedPreferences file "switch_settings":
 * two int flags for the notify-clean and recommend pushes, and one boolean that turns the charging
 * locker off. The getters fall back to the same defaults SettingsMigrator stores, 1 and false, so
 * the results agree whether or not the migration has run.
 */
package norlano.boost.android.phone.speed.booster.fast.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's switches: notify-clean and recommend pushes (1 on, 0 off, on by default) and the
 * charging locker (enabled by default).
 */
public final class SwitchSettings {
    /**
     * Package-private so that SettingsMigrator writes the same file and keys.
     */
    static final String PREFS = "switch_settings";
    static final String KEY_NOTIFY_CLEAN = "notify_clean";
    static final String KEY_RECOMMEND = "recommend";
    static final String KEY_LOCKER_DISABLED = "charging_locker_disabled";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getNotifyCleanSwitch(Context context) {
        return prefs(context).getInt(KEY_NOTIFY_CLEAN, 1);
    }

    public static int getRecommendSwitch(Context context) {
        return prefs(context).getInt(KEY_RECOMMEND, 1);
    }

    public static void toggleNotifyClean(Context context) {
        toggle(context, KEY_NOTIFY_CLEAN);
    }

    public static void toggleRecommend(Context context) {
        toggle(context, KEY_RECOMMEND);
    }

    public static boolean isChargingLockerDisabled(Context context) {
        return prefs(context).getBoolean(KEY_LOCKER_DISABLED, false);
    }

    public static void setChargingLockerDisabled(Context context, boolean disabled) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putBoolean(KEY_LOCKER_DISABLED, disabled);
        editor.apply();
    }

    /** 1 becomes 0; any other value becomes 1. */
    private static void toggle(Context context, String key) {
        SharedPreferences sp = prefs(context);
        SharedPreferences.Editor editor = sp.edit();
        // Reads with default 1, so an absent key toggles to 0; a stored 2 also counts as not 1 and
        // becomes 1.
        editor.putInt(key, sp.getInt(key, 1) == 1 ? 0 : 1);
        editor.apply();
    }
}
