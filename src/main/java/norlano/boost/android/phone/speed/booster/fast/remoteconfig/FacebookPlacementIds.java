/*
 * Looks up ad placement ids in the JSON from JsonConfig.getConfig, one getter per key, each with
 * its own fallback string. NativeAdManager compares a request's id with getPr1Id and getP1Id to
 * choose which push task to start, and fetches getR1Id and getR2Id to refill the boost-result
 * pools.
 */
package norlano.boost.android.phone.speed.booster.fast.remoteconfig;

import android.content.Context;

/**
 * Ad placement ids from the remote config ("fb_b1" ...), with placeholder defaults.
 */
public final class FacebookPlacementIds {

    public static String getB1Id(Context context) {
        return getId(context, "fb_b1", "b1_placement");
    }

    public static String getP1Id(Context context) {
        return getId(context, "fb_p1", "p1_placement");
    }

    public static String getP2Id(Context context) {
        return getId(context, "fb_p2", "p2_placement");
    }

    public static String getPr1Id(Context context) {
        return getId(context, "fb_pr1", "pr1_placement");
    }

    public static String getPr2Id(Context context) {
        return getId(context, "fb_pr2", "pr2_placement");
    }

    public static String getR1Id(Context context) {
        return getId(context, "fb_r1", "r1_placement");
    }

    public static String getR2Id(Context context) {
        return getId(context, "fb_r2", "r2_placement");
    }

    /** Only a non-empty string counts; anything else gives the default. */
    private static String getId(Context context, String key, String defaultValue) {
        Object value = JsonConfig.getConfig(context).opt(key);
        // A number, boolean, JSON null or empty string under the key all give the default; for
        // example "fb_p1": 123 yields "p1_placement".
        if (value instanceof String && !"".equals(value)) {
            return (String) value;
        }
        return defaultValue;
    }
}
