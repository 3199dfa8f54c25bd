/*
 * Reads numeric and boolean settings from the JSON object that JsonConfig.getConfig returns, each
 * getter naming its key and its fallback. Durations are in seconds; AdPolicy multiplies them by
 * 1000 before comparing them with millisecond clocks.
 */
package norlano.boost.android.phone.speed.booster.fast.remoteconfig;

import android.content.Context;

import org.json.JSONObject;

/**
 * Values from the remote config (seconds), each with its default for a missing or invalid value.
 */
public final class ConfigValues {

    public static long getPushBoostDelay(Context context) {
        return getSeconds(context, "push_boost_delay", 30L);
    }

    public static long getPushAdDelay(Context context) {
        return getSeconds(context, "push_ad_delay", 60L);
    }

    /** 4 hours. */
    public static long getPushBoostInterval(Context context) {
        return getSeconds(context, "push_boost_interval", 14400L);
    }

    /** 6 hours. */
    public static long getPushAdInterval(Context context) {
        return getSeconds(context, "push_ad_interval", 21600L);
    }

    /** 3 days. */
    public static long getLockRemoveAdsTerm(Context context) {
        return getSeconds(context, "lock_remove_ads_term", 259200L);
    }

    public static long getLockCooldown(Context context) {
        return getSeconds(context, "lock_cooldown", 10L);
    }

    public static long getLockAdInterval(Context context) {
        return getSeconds(context, "lock_ad_interval", 30L);
    }

    public static boolean isBgiEnabled(Context context) {
        return JsonConfig.getConfig(context).optBoolean("bgi_enabled", false);
    }

    private static long getSeconds(Context context, String key, long defaultValue) {
        JSONObject config = JsonConfig.getConfig(context);
        // optLong returns the default when the key is missing or its value is not a number; a
        // numeric string such as "45" is parsed, and a fractional value such as 45.9 is cut to 45.
        return config.optLong(key, defaultValue);
    }
}
