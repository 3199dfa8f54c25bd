/*
 * Records in the private SharedPreferences file "app_tips" that the white-list tip has been shown,
 * as true under "white_list_tip"; nothing here clears it, so the flag only ever turns on.
 */
package norlano.boost.android.phone.speed.booster.fast.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One-time tips already shown; MainActivity reads "white_list_tip" before showing that tip.
 */
public final class AppTips {
    private static final String PREFS = "app_tips";
    private static final String KEY_WHITE_LIST = "white_list_tip";

    public static void setWhiteListTipShown(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_WHITE_LIST, true);
        editor.apply();
    }
}
