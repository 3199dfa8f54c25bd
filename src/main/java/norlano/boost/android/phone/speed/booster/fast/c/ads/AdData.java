package norlano.boost.android.phone.speed.booster.fast.c.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Ad content kept on the device for one screen. It lives in the SharedPreferences "ad_data" under
 * entries named key + "_banner", "_icon" (images, Base64), "_title", "_description" and "_cta".
 */
public class AdData {
    private static final String PREFS_NAME = "ad_data";

    public byte[] bannerBytes;
    public byte[] iconBytes;
    public String title;
    public String description;
    public String callToAction;

    /**
     * Returns the content stored under key, or null when no entry of that key exists.
     */
    public static AdData load(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String banner = prefs.getString(key + "_banner", null);
        String icon = prefs.getString(key + "_icon", null);
        String title = prefs.getString(key + "_title", null);
        String description = prefs.getString(key + "_description", null);
        String callToAction = prefs.getString(key + "_cta", null);
        if (banner == null && icon == null && title == null && description == null && callToAction == null) {
            return null;
        }
        AdData data = new AdData();
        data.bannerBytes = decode(banner);
        data.iconBytes = decode(icon);
        data.title = title;
        data.description = description;
        data.callToAction = callToAction;
        return data;
    }

    // null for a missing image
    private static byte[] decode(String base64) {
        if (base64 == null) {
            return null;
        }
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
