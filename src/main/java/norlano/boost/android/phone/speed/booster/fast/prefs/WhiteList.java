package norlano.boost.android.phone.speed.booster.fast.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The packages the user keeps running, stored as one ';'-joined string.
 */
public final class WhiteList {
    private static final String PREFS = "white_list";
    private static final String KEY = "white_pacakges";

    public static void saveWhiteList(Context context, String joined) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(KEY, joined);
        editor.apply();
    }

    /**
     * The stored packages, or null when nothing is stored.
     */
    public static String[] getWhiteListPackages(Context context) {
        String joined = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
        if ("".equals(joined)) {
            return null;
        }
        return joined.split(";");
    }

    /**
     * Drops every occurrence of the package and saves the rest.
     */
    public static void removePackage(Context context, String packageName) {
        String[] packages = getWhiteListPackages(context);
        if (packages == null) {
            return;
        }
        StringBuilder rest = new StringBuilder();
        for (String pkg : packages) {
            if (pkg.equals(packageName)) {
                continue;
            }
            if (rest.length() > 0) {
                rest.append(';');
            }
            rest.append(pkg);
        }
        saveWhiteList(context, rest.toString());
    }
}
