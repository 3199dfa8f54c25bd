/*
 * Checks two AdPolicy reads: the battery percent taken from the sticky battery broadcast, and
 * whether the lock-ad cooldown has passed, measured from the stored show time against an interval
 * from remote config. config writes raw JSON under the key the remote config prefs hold.
 */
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

    private void config(String json) {
        // commit() writes at once, so the next AdPolicy call already sees the new JSON.
        app.getSharedPreferences("remote_config", 0).edit().putString("config_json", json).commit();
    }

    @Test
    public void percentFromLevelAndScale() {
        assertEquals(0, AdPolicy.getBatteryLevel(app)); // no battery broadcast yet
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 285).putExtra("scale", 500);
        app.sendStickyBroadcast(battery);
        // 285 of a scale of 500 is 57 percent.
        assertEquals(57, AdPolicy.getBatteryLevel(app));
        battery.removeExtra("scale"); // none: 100
        app.sendStickyBroadcast(battery.putExtra("level", 30));
        assertEquals(30, AdPolicy.getBatteryLevel(app));
    }

    @Test
    public void lockAdCooldownLastsTheConfiguredInterval() {
        // A show 50 s ago is past the default 30 s but inside a configured 60 s.
        ActionTimes.setLockAdShowTime(app, System.currentTimeMillis() - 50000);
        assertTrue(AdPolicy.isLockAdCooldownOver(app)); // 30 s
        config("{\"lock_ad_interval\":60}");
        assertFalse(AdPolicy.isLockAdCooldownOver(app));
        // Recording a show now restarts the cooldown, so even with the default from "{}" it is not
        // over.
        ActionTimes.recordLockAdShown(app);
        config("{}");
        assertFalse(AdPolicy.isLockAdCooldownOver(app));
    }
}
