package norlano.boost.android.phone.speed.booster.fast.prefs;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdPolicyTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void put(String prefs, String key, long msAgo) {
        app.getSharedPreferences(prefs, 0).edit().putLong(key, System.currentTimeMillis() - msAgo).commit();
    }

    private void config(String json) {
        app.getSharedPreferences("remote_config", 0).edit().putString("config_json", json).commit();
    }

    @Test
    public void percentFromLevelAndScale() {
        assertEquals(0, AdPolicy.getBatteryLevel(app)); // no battery broadcast yet
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 285).putExtra("scale", 500);
        app.sendStickyBroadcast(battery);
        assertEquals(57, AdPolicy.getBatteryLevel(app));
        battery.removeExtra("scale"); // none: 100
        app.sendStickyBroadcast(battery.putExtra("level", 30));
        assertEquals(30, AdPolicy.getBatteryLevel(app));
    }

    @Test
    public void removeAdsLastsTheConfiguredTerm() {
        assertTrue(AdPolicy.isRemoveAdsExpired(app)); // never removed
        ActionTimes.recordUserRemoveAds(app);
        assertFalse(AdPolicy.isRemoveAdsExpired(app));
        config("{\"lock_remove_ads_term\":300}"); // seconds
        put("action_times", "user_remove_ads_time", 290000L);
        assertFalse(AdPolicy.isRemoveAdsExpired(app));
        put("action_times", "user_remove_ads_time", 310000L);
        assertTrue(AdPolicy.isRemoveAdsExpired(app));
    }

    @Test
    public void lockerAndLockAdCooldowns() {
        assertTrue(AdPolicy.isBatteryCooldownOver(app));
        BatteryLockTracker.recordBatteryLockOpened(app);
        assertFalse(AdPolicy.isBatteryCooldownOver(app));
        put("umeng_temp", "lastOpenBatteryLock", 11000);
        assertTrue(AdPolicy.isBatteryCooldownOver(app)); // 10 s
        ActionTimes.setLockAdShowTime(app, System.currentTimeMillis() - 50000);
        assertTrue(AdPolicy.isLockAdCooldownOver(app)); // 30 s
        config("{\"lock_cooldown\":20,\"lock_ad_interval\":60}");
        assertFalse(AdPolicy.isBatteryCooldownOver(app));
        assertFalse(AdPolicy.isLockAdCooldownOver(app));
        ActionTimes.recordLockAdShown(app);
        config("{}");
        assertFalse(AdPolicy.isLockAdCooldownOver(app));
    }
}
