/*
 * Keeps epoch-millisecond times of app events in the private SharedPreferences file
 * "action_times", one long per key. Each record method stores the current clock through put, and
 * each getter reads it back through get, where 0 means the key was never written. AdPolicy
 * measures its lock-ad cooldown and its remove-ads term from the lock-ad and remove-ads times kept
 * here.
 */
package norlano.boost.android.phone.speed.booster.fast.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Times (ms since the epoch, 0 when never) of the first launch, the last pushes, the last lock-screen
 * ad and the user's last "remove ads".
 */
public final class ActionTimes {
    private static final String PREFS = "action_times";
    private static final String KEY_FIRST_LAUNCH = "first_launch_time";
    private static final String KEY_NOTIFY_CLEAN = "notify_clean_time";
    private static final String KEY_NOTIFY_AD = "notify_ad_time";
    private static final String KEY_LOCK_AD_SHOW = "lock_ad_show_time";
    private static final String KEY_USER_REMOVE_ADS = "user_remove_ads_time";

    public static long getFirstLaunchTime(Context context) {
        return get(context, KEY_FIRST_LAUNCH);
    }

    /**
     * Overwrites the stored value on every call, so a caller that wants the real first launch must
     * check that getFirstLaunchTime is still 0 before calling this.
     */
    public static void recordFirstLaunch(Context context) {
        put(context, KEY_FIRST_LAUNCH, System.currentTimeMillis());
    }

    public static long getNotifyCleanTime(Context context) {
        return get(context, KEY_NOTIFY_CLEAN);
    }

    public static void recordNotifyClean(Context context) {
        put(context, KEY_NOTIFY_CLEAN, System.currentTimeMillis());
    }

    public static long getNotifyAdTime(Context context) {
        return get(context, KEY_NOTIFY_AD);
    }

    public static void recordNotifyAd(Context context) {
        put(context, KEY_NOTIFY_AD, System.currentTimeMillis());
    }

    public static void recordLockAdShown(Context context) {
        put(context, KEY_LOCK_AD_SHOW, System.currentTimeMillis());
    }

    /**
     * Stores any time, not only now; storing 0 makes AdPolicy.isLockAdCooldownOver true on its
     * next check, because now minus 0 exceeds any configured interval.
     */
    public static void setLockAdShowTime(Context context, long time) {
        put(context, KEY_LOCK_AD_SHOW, time);
    }

    public static long getLockAdShowTime(Context context) {
        return get(context, KEY_LOCK_AD_SHOW);
    }

    public static void recordUserRemoveAds(Context context) {
        put(context, KEY_USER_REMOVE_ADS, System.currentTimeMillis());
    }

    public static long getUserRemoveAdsTime(Context context) {
        return get(context, KEY_USER_REMOVE_ADS);
    }

    private static long get(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(key, 0L);
    }

    private static void put(Context context, String key, long time) {
        // apply updates the in-memory map at once, so a get right after this sees the new value,
        // while the write to disk happens in the background.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putLong(key, time);
        editor.apply();
    }
}
