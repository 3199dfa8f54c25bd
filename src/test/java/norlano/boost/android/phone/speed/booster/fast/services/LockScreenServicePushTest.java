/*
 * Robolectric tests of the pushes LockScreenService schedules: a boost push with id 1 that opens
 * NotifyBoostResultActivity, and an ad push with id 2 that opens NotifyAdActivity. The start
 * action schedules both on the main looper after delays read from ConfigValues. The tests advance
 * the looper's clock with run and then poll with posted, because the ad push is posted from
 * another thread. Preferences set before the start decide which pushes are due, through the
 * switches, the last push times and the remote config JSON. Starts with no action schedule
 * nothing.
 */
package norlano.boost.android.phone.speed.booster.fast.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import norlano.boost.android.phone.speed.booster.fast.NotifyAdActivity;
import norlano.boost.android.phone.speed.booster.fast.NotifyBoostResultActivity;
import norlano.boost.android.phone.speed.booster.fast.prefs.ActionTimes;
import norlano.boost.android.phone.speed.booster.fast.prefs.SwitchSettings;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.ConfigValues;
import norlano.boost.android.phone.speed.booster.fast.util.BGIService;
import norlano.boost.android.phone.speed.booster.fast.util2.PushAdTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockScreenServicePushTest {
    private static final String START = "com.abcd.hijkl.startservice";
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);

    /** Job 1: the boost push after its delay, then the ad push after its own; each time stored. */
    @Test
    public void startPostsBoostThenAdNotification() throws Exception {
        long boostDelay = ConfigValues.getPushBoostDelay(app), adDelay = ConfigValues.getPushAdDelay(app);
        // The start with the action writes the notify_clean switch key, which a start with no
        // action does not.
        start(START);
        assertTrue(app.getSharedPreferences("switch_settings", 0).contains("notify_clean"));
        // One second before the boost delay nothing is posted; the last second then brings it.
        run(boostDelay - 1);
        assertFalse(posted(1, 1500));

        run(1);
        assertTrue(posted(1, 5000));
        assertEquals(NotifyBoostResultActivity.class.getName(), opens(1));
        assertNotEquals(0, ActionTimes.getNotifyCleanTime(app));
        // The ad push is due later, so it is still absent here.
        assertFalse(posted(2, 300));

        // Brings the total elapsed time to adDelay; for example, with a boost delay of 60 s and an
        // ad delay of 120 s, the clock moves 59, then 1, then 60 s.
        run(adDelay - boostDelay);
        assertTrue(posted(2, 5000));
        assertEquals(NotifyAdActivity.class.getName(), opens(2));
        assertNotEquals(0, ActionTimes.getNotifyAdTime(app));
        // Posting the ad push also stores a nonzero bgi_tafl time.
        assertNotEquals(0, app.getSharedPreferences("bgi_tafl", 0).getLong("bgi_tafl", 0));
        // With no bgi_enabled config, no service is started.
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** Stored switches survive the migration: both off, nothing is posted. */
    @Test
    public void switchesOffPostNothing() throws Exception {
        // Each toggle flips its stored switch; from the defaults, under which both pushes post,
        // this turns both off.
        SwitchSettings.toggleNotifyClean(app);
        SwitchSettings.toggleRecommend(app);
        start(START);
        run(ConfigValues.getPushAdDelay(app) + 1);
        // The ad id gets a single poll, since the longer wait for id 1 has already passed.
        assertFalse(posted(1, 1000) || posted(2, 1));
    }

    /** Boost: 1 h since the last push < 4 h default; ad: 1 h > the configured 30 min. */
    @Test
    public void onlyPushWhoseIntervalIsOverIsPosted() throws Exception {
        ActionTimes.recordNotifyClean(app);
        // The recorded time gives the clock base the service reads, and one hour before it goes
        // into both stored times.
        long hourAgo = ActionTimes.getNotifyCleanTime(app) - 3600_000L;
        app.getSharedPreferences("action_times", 0).edit()
                .putLong("notify_clean_time", hourAgo).putLong("notify_ad_time", hourAgo).commit();
        // The interval is in seconds: 1800 s is 30 min, which is shorter than the hour since the
        // last ad push, so only the ad is due.
        config("{\"push_ad_interval\":1800}");
        start(START);
        run(ConfigValues.getPushAdDelay(app) + 1);
        assertTrue(posted(2, 5000));
        assertFalse(posted(1, 500));
        // The boost time keeps its stored value, because the boost push was not posted.
        assertEquals(hourAgo, ActionTimes.getNotifyCleanTime(app));
    }

    /** A sticky restart (no action) schedules nothing and keeps the first time stored. */
    @Test
    public void restartKeepsFirstTimeAndSchedulesNothing() throws Exception {
        // A known first time, so the test can check that the start does not overwrite it.
        app.getSharedPreferences("bgi_tafl", 0).edit().putLong("bgi_tafl", 12345L).commit();
        start(null);
        run(ConfigValues.getPushAdDelay(app) + 1);
        assertFalse(posted(1, 1000) || posted(2, 1));
        assertFalse(app.getSharedPreferences("switch_settings", 0).contains("notify_clean"));
        assertEquals(12345L, app.getSharedPreferences("bgi_tafl", 0).getLong("bgi_tafl", 0));
    }

    /** Every start starts BGIService while the config enables it. */
    @Test
    public void bgiServiceStartedWhenEnabled() {
        config("{\"bgi_enabled\":true}");
        start(null);
        // Read without advancing the looper, so the service must be started during onCreate or
        // onStartCommand itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(BGIService.class.getName(), started.getComponent().getClassName());
    }

    /** The ad push's thread ends once the notification is posted. */
    @Test
    public void adPushThreadEnds() throws Exception {
        // Runs the ad push task on its own thread, without the service.
        Thread t = new Thread(new PushAdTask(app));
        t.start();
        t.join(5000);
        // After the join the notification is expected to be there already, so one poll is enough.
        assertTrue(posted(2, 1));
        assertFalse(t.isAlive());
    }

    private void start(String action) {
        Intent intent = new Intent(app, LockScreenService.class).setAction(action);
        Robolectric.buildService(LockScreenService.class, intent).create().startCommand(0, 1);
    }

    private void config(String json) {
        // The remote config is read from this JSON string, stored under config_json.
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit()
                .putString("config_json", json).commit();
    }

    private static void run(long seconds) {
        // Advances the paused main looper's clock, running each delayed task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Waits up to ms for notification id (posted from the ad request's thread). */
    private boolean posted(int id, long ms) throws InterruptedException {
        // Polls every 20 ms and idles the main looper on each pass, so tasks posted to it from the
        // other thread get to run; it always checks once before the deadline can end the loop, and
        // 1500 ms gives about 75 checks.
        for (long end = System.currentTimeMillis() + ms; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shadowOf(nm).getNotification(id) != null) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
    }

    private String opens(int id) {
        Notification n = shadowOf(nm).getNotification(id);
        // Reads the component of the intent saved inside the notification's PendingIntent.
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }
}
