/*
 * Writes the default values of the SwitchSettings keys into their file only where a key is absent,
 * so a value the user has already set survives any number of calls. It reaches the file and key
 * names through the package-private constants of SwitchSettings.
 */
package norlano.boost.android.phone.speed.booster.fast.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the defaults of SwitchSettings once; values already stored are kept.
 */
public final class SettingsMigrator {

    public static void migrate(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SwitchSettings.PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        boolean changed = false;
        if (!sp.contains(SwitchSettings.KEY_NOTIFY_CLEAN)) {
            editor.putInt(SwitchSettings.KEY_NOTIFY_CLEAN, 1);
            changed = true;
        }
        if (!sp.contains(SwitchSettings.KEY_RECOMMEND)) {
            editor.putInt(SwitchSettings.KEY_RECOMMEND, 1);
            changed = true;
        }
        if (!sp.contains(SwitchSettings.KEY_LOCKER_DISABLED)) {
            editor.putBoolean(SwitchSettings.KEY_LOCKER_DISABLED, false);
            changed = true;
        }
        // Skips the write when all three keys already exist.
        if (changed) {
            editor.apply();
        }
    }
}
