/*
 * Robolectric tests of the screens the boost and ad notifications open. reset() sets a private
 * static ProtectedApps field to null by reflection and sets
 * NotifyBoostResultActivity.finishAllowed. It also pauses the choreographer with a 100 ms frame
 * delay, so clock(), which steps the looper 100 ms at a time, runs one frame per step.
 * CountingActivityManager counts killBackgroundProcesses calls in a static counter, and running()
 * installs packages and lists them as processes for the boost to close.
 */
package norlano.boost.android.phone.speed.booster.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import norlano.boost.android.phone.speed.booster.fast.prefs.EventTimes;
import norlano.boost.android.phone.speed.booster.fast.prefs.WhiteList;
import norlano.boost.android.phone.speed.booster.fast.util.ProtectedApps;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class NotifyScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityManager am = app.getSystemService(ActivityManager.class);

    @Before
    public void reset() throws Exception {
        Field f = ProtectedApps.class.getDeclaredField("launcherPackages");
        f.setAccessible(true);
        // A static field keeps its value across tests in one run, so it is set back to null before
        // each test.
        f.set(null, null);
        NotifyBoostResultActivity.finishAllowed = true;
        // A frame every 100 ms of the clock, so the 4 s animation runs with the clock.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
    }

    /** Counts the apps closed. */
    @Implements(ActivityManager.class)
    public static class CountingActivityManager extends ShadowActivityManager {
        /**
         * Static, so the count covers every instance of this shadow.
         */
        static final AtomicInteger kills = new AtomicInteger();

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            kills.incrementAndGet();
            // Delegates to the base shadow so that getBackgroundPackage still reports the package
            // last closed.
            super.killBackgroundProcesses(packageName);
        }
    }

    /** Job 2: the boost notification's screen closes the free apps, then shows the memory released. */
    @Test
    @Config(shadows = CountingActivityManager.class)
    public void notificationBoostClosesFreeAppsAndShowsReleasedMemory() throws Exception {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Notification 1 is posted so the test can check that opening the screen cancels it.
        nm.notify(1, new Notification());
        // The free app first: a wrongly closed kept or protected app would be the last one closed.
        running("org.demo.game", "org.demo.kept", "com.android.contacts");
        WhiteList.saveWhiteList(app, "org.demo.kept");

        Activity a = Robolectric.buildActivity(NotifyBoostResultActivity.class,
                new Intent(app, NotifyBoostResultActivity.class)).setup().get();
        assertNull(shadowOf(nm).getNotification(1));
        assertEquals(View.GONE, a.findViewById(R.id.ad_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_admob_banner).getVisibility());
        // A touch during the animation does not close the screen.
        touch(a);
        assertFalse(a.isFinishing());

        // At 3.9 s the 4 s animation has not finished and the finished text is still hidden; 300
        // ms more ends it.
        clock(3900);
        assertEquals(View.GONE, a.findViewById(R.id.clean_finished_text).getVisibility());
        clock(300);
        // The apps are closed on the screen's own threads.
        for (int i = 0; i < 250 && shadowOf(am).getBackgroundPackage() == null; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        // The shadow reports the last package closed, so the game, listed first, stays last only
        // if the kept and contacts apps were not closed.
        assertEquals("org.demo.game", shadowOf(am).getBackgroundPackage());
        // Without a native ad, the banner branch must not start a second boost.
        assertEquals(1, CountingActivityManager.kills.get());
        assertEquals(View.VISIBLE, a.findViewById(R.id.clean_finished_text).getVisibility());
        // The released memory text must contain a digit and end in B.
        assertTrue(((TextView) a.findViewById(R.id.memory_released)).getText().toString().matches(".*\\d.*B"));
        assertTrue(EventTimes.getCleanTime(app) != 0);
        touch(a);
        assertTrue(a.isFinishing());
    }

    /** A clean within the 50 s cooldown is not recorded again. */
    @Test
    public void boostInsideCooldownIsNotRecorded() {
        EventTimes.recordClean(app);
        // The clean is moved 10 s into the past, still inside the 50 s cooldown.
        long recent = EventTimes.getCleanTime(app) - 10000;
        app.getSharedPreferences("event_time", 0).edit().putLong("clean_time", recent).commit();
        Activity a = Robolectric.buildActivity(NotifyBoostResultActivity.class).setup().get();
        clock(4200);
        assertEquals(View.VISIBLE, a.findViewById(R.id.clean_finished_text).getVisibility());
        // The stored time is unchanged, so this clean was not recorded.
        assertEquals(recent, EventTimes.getCleanTime(app));
    }

    /** Job 3: the ad notification's screen shows the loading animation and the banner, closes on pause. */
    @Test
    public void notificationAdShowsLoadingAndBannerThenClosesOnPause() {
        ActivityController<NotifyAdActivity> c = Robolectric.buildActivity(NotifyAdActivity.class,
                new Intent(app, NotifyAdActivity.class)).setup();
        NotifyAdActivity a = c.get();
        // Runs the tasks that setup() posted before checking the loading animation.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.result_popup).getVisibility());
        ImageView loading = a.findViewById(R.id.iv_ad_loading);
        assertTrue(loading.isShown());
        assertTrue(((AnimationDrawable) loading.getDrawable()).isRunning());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_admob_banner).getVisibility());
        assertFalse(a.isFinishing());
        c.pause();
        // Pausing finishes the ad screen.
        assertTrue(a.isFinishing());
    }

    private static void clock(long ms) {
        // Stepping 100 ms at a time matches the frame delay, so for example clock(3900) runs 39
        // steps and one frame in each.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void touch(Activity a) {
        long t = SystemClock.uptimeMillis();
        // Only a down event at 1,1 is dispatched, which is enough for the screen's touch check.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** Installs each package and lists it as a running process. */
    private void running(String... pkgs) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        for (String pkg : pkgs) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
            list.add(new ActivityManager.RunningAppProcessInfo(pkg, 1000 + list.size(), new String[] {pkg}));
        }
        shadowOf(am).setProcesses(list);
    }
}
