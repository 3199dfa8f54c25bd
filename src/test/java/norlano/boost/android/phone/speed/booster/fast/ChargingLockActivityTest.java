/*
 * Robolectric tests of the charging lock screen. Each test calls open(), which starts the activity
 * with a sticky ACTION_BATTERY_CHANGED at 80 of 100 and charging, then advances the main looper
 * clock with idle helpers. The tests then send more sticky battery broadcasts, dispatch touches or
 * click the settings popup, and check text, visibility, stored switches and toasts. The controller
 * ctl and activity a are set only by open(), and tearDown pauses ctl, so every test has to call
 * open().
 */
package norlano.boost.android.phone.speed.booster.fast;

import static org.junit.Assert.*;
import static android.os.BatteryManager.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import java.time.Duration;
import java.util.Date;
import norlano.boost.android.phone.speed.booster.fast.prefs.SwitchSettings;
import norlano.boost.android.phone.speed.booster.fast.util2.DateUtils;
import norlano.boost.android.phone.speed.booster.fast.view.WaveView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChargingLockActivityTest {
    /**
     * Sticky broadcasts and shared preferences all go through this application, so later reads by
     * the activity see what a test stored.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until open() runs; tearDown and reopen() use it to drive pause, stop, restart and
     * resume.
     */
    private ActivityController<ChargingLockActivity> ctl;
    private ChargingLockActivity a;

    /** nineoldandroids keeps animations in statics: end them, or the next test's never run. */
    @After
    public void tearDown() {
        ctl.pause();
        // Eleven seconds covers the 10 s water and bubble rise that the first test measures, so
        // every animation reaches its end.
        idle(11000);
    }

    /** The battery state, sticky as the system keeps it; scale 0: none. */
    private void battery(int level, int scale, int status) {
        // Level and status are always set, while scale is added only when positive; the "No scale"
        // case in batteryBroadcastsUpdateLevelAndStatus depends on that.
        Intent i = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("status", status);
        if (scale > 0) {
            i.putExtra("scale", scale);
        }
        // The broadcast is sticky, so a later resume reads the last one sent again; idle() then
        // delivers it to any registered receiver.
        app.sendStickyBroadcast(i);
        idle();
    }

    /** Opened as LockScreenService opens it, on a phone charging at 80 %. */
    private void open() {
        // The battery state is sent after create() and before start(), so it is already sticky
        // when the later lifecycle steps read it.
        ctl = Robolectric.buildActivity(ChargingLockActivity.class,
                new Intent(app, ChargingLockActivity.class).putExtra("power_connect", true)).create();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80)
                .putExtra("scale", 100).putExtra("status", BATTERY_STATUS_CHARGING));
        // visible() attaches and lays out the window, which the geometry and drag tests need for
        // real sizes.
        a = ctl.start().postCreate(null).resume().visible().get();
        idle();
    }

    private static void idle() {
        // Runs every task that is due now without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(long ms) {
        // Moves the looper clock forward by ms and runs each task that falls due, such as
        // animation frames and the per-minute clock tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Which of charging, complete, disconnected shows. */
    private String status() {
        // Appends the resource entry name of each visible status text, so no visible text gives ""
        // and two visible texts give a joined name; either fails the single-name equality checks.
        String shown = "";
        for (int id : new int[] {R.id.charging_text, R.id.charge_complete_text, R.id.charge_disconnected_text}) {
            shown += a.findViewById(id).getVisibility() == View.VISIBLE ? a.getResources().getResourceEntryName(id) : "";
        }
        return shown;
    }

    /** The time of `before` or of now (a minute may turn meanwhile). */
    private void assertClock(Date before) {
        String time = text(R.id.time);
        // Accepts the minute taken before the check or the current one, so a minute that turns
        // between the two reads does not fail the test.
        assertTrue(time, time.equals(DateUtils.formatDate(before, "HH:mm"))
                || time.equals(DateUtils.formatDate(new Date(), "HH:mm")));
        // The expected date is the weekday name, two spaces, then month/day.
        assertEquals(DateUtils.getWeekdayName() + "  " + DateUtils.formatDate(new Date(), "MM/dd"), text(R.id.date));
    }

    private void clickMenu(int position) {
        a.findViewById(R.id.settings).performClick();
        // The popup must be showing before the row click and dismissed after it, so each menu
        // action also closes the menu.
        assertTrue(a.settingsPopup.popupWindow.isShowing());
        a.settingsPopup.menuList.performItemClick(null, position, position);
        idle();
        assertFalse(a.settingsPopup.popupWindow.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as a screen measures it
    public void showsClockAndChargeFromTheStickyBroadcast() {
        Date before = new Date();
        open();
        assertClock(before);
        assertEquals("80%", text(R.id.batteryTxt));
        assertEquals("charging_text", status());
        View bottom = (View) a.findViewById(R.id.slide_to_unlock_hint).getParent();
        // The stage indicator has to end at or above the top of the row that holds the unlock
        // hint.
        assertTrue(a.findViewById(R.id.charge_stages).getBottom() <= bottom.getTop()); // no overlap
        idle(1000); // the water and the bubbles rise to the level in 10 s
        WaveView wave = (WaveView) a.findViewById(R.id.battery_screen_wave);
        // One second into the 10 s rise, both the water ratio and the bubble height are still
        // below half.
        assertTrue(wave.getWaterLevelRatio() < 0.5f && a.bubbleView.getHeightProp() < 0.5f);
        idle(10000);
        // After 11 s in all, both settle at the broadcast's 80/100 = 0.8.
        assertEquals(0.8f, wave.getWaterLevelRatio(), 0.001f);
        assertEquals(0.8f, a.bubbleView.getHeightProp(), 0.001f);
    }

    @Test
    public void batteryBroadcastsUpdateLevelAndStatus() {
        open();
        idle(11000); // after the rise
        // A full status shows the complete text at 100%.
        battery(100, 100, BATTERY_STATUS_FULL);
        assertEquals("100%", text(R.id.batteryTxt));
        assertEquals("charge_complete_text", status());
        // 285 of 500 gives 0.57, so the text reads 57% and the bubble height is 0.57; discharging
        // selects the disconnected text.
        battery(285, 500, BATTERY_STATUS_DISCHARGING);
        assertEquals("57%", text(R.id.batteryTxt));
        assertEquals("charge_disconnected_text", status());
        assertEquals(0.57f, a.bubbleView.getHeightProp(), 0.001f);
        // Above 100 is cut by ten; full shows complete even unplugged.
        battery(1000, 100, BATTERY_STATUS_NOT_CHARGING);
        assertEquals("100%", text(R.id.batteryTxt));
        assertEquals("charge_complete_text", status());
        // No scale: 100. Unknown status: still a battery update (code 6, not the clock's 1).
        battery(40, 0, BATTERY_STATUS_UNKNOWN);
        assertEquals("40%", text(R.id.batteryTxt));
        // With no scale the level is taken over 100, and 570 is above 100, so it is divided by ten
        // to 57%, which the check after the resume expects.
        battery(570, 0, BATTERY_STATUS_CHARGING);
        ctl.pause().resume(); // read again from the sticky broadcast
        assertEquals("57%", text(R.id.batteryTxt));
    }

    @Test
    public void clockTicksEveryMinute() {
        open();
        for (int i = 0; i < 2; i++) {
            ((TextView) a.findViewById(R.id.time)).setText("");
            Date before = new Date();
            // A whole minute of looper time, so one tick is due in each pass.
            idle(60000);
            assertClock(before);
        }
    }

    @Test
    public void slideRightPastAFifteenthOfTheWidthCloses() {
        open();
        View slide = a.findViewById(R.id.silding_layout);
        // The close threshold is a fifteenth of the width; for example a width of 1080 gives 72,
        // so drags of 70 and 74 fall on either side of it.
        int step = slide.getWidth() / 15;
        drag(slide, step - 2);
        assertFalse(a.isFinishing());
        // A drag short of the threshold springs back to no scroll.
        assertEquals(0, slide.getScrollX());
        drag(slide, step + 2);
        assertTrue(a.isFinishing());
    }

    /** Down, right by dx (past the touch slop), up; then the scroller runs out. */
    private void drag(View v, int dx) {
        // All three events share one timestamp and start at x 10, y 300, so only the horizontal
        // distance dx differs between the drags.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10 + dx, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10 + dx, 300, 0));
        // Robolectric draws no frames: draw the window as a screen would.
        Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        // Thirty frames of 100 ms give the scroller 3 s; each draw runs the views' computeScroll,
        // which advances the scroll.
        for (int i = 0; i < 30; i++) {
            idle(100);
            a.getWindow().getDecorView().draw(c);
        }
    }

    @Test
    public void disableLockerStoresItAndCloses() {
        open();
        // Menu row 0 disables the locker, which is stored and closes the screen.
        clickMenu(0);
        assertTrue(SwitchSettings.isChargingLockerDisabled(app));
        assertTrue(a.isFinishing());
    }

    @Test
    public void adAreaFallsBackToTheBanner() {
        open();
        // With no native ad bound, the ad container stays hidden and the banner layout shows
        // instead.
        assertEquals(View.GONE, a.adContainer.getVisibility());
        assertEquals(View.VISIBLE, a.admobBannerLayout.getVisibility());
    }

    @Test
    public void removeAdsHidesThemForTheTerm() {
        open();
        a.adContainer.setVisibility(View.VISIBLE); // a native ad bound
        assertEquals(View.VISIBLE, a.admobBannerLayout.getVisibility()); // the fallback banner
        // Menu row 1 removes ads: both areas hide and a toast names the default term of 3 days.
        clickMenu(1);
        assertEquals(View.GONE, a.adContainer.getVisibility());
        assertEquals(View.GONE, a.admobBannerLayout.getVisibility());
        assertEquals("Ads removed for 3 days", ShadowToast.getTextOfLatestToast());
        reopen();
        // The removal outlives a stop and restart while its term lasts.
        assertEquals(View.GONE, a.admobBannerLayout.getVisibility());
        // 259201000 ms is 3 × 86400000 plus 1000, so the stored removal time lies just past the
        // 3-day term and the banner returns on the next reopen.
        app.getSharedPreferences("action_times", 0).edit() // 3 days and a second ago
                .putLong("user_remove_ads_time", System.currentTimeMillis() - 259201000L).commit();
        reopen();
        assertEquals(View.VISIBLE, a.admobBannerLayout.getVisibility());
    }

    @Test
    public void removeAdsToastsAtLeastOneDay() {
        // A remote-config term of 3600 is expected to toast 1 day, the lower bound that the test's
        // name sets.
        app.getSharedPreferences("remote_config", 0).edit()
                .putString("config_json", "{\"lock_remove_ads_term\":3600}").commit();
        open();
        clickMenu(1);
        assertEquals("Ads removed for 1 days", ShadowToast.getTextOfLatestToast());
    }

    /** Screen off and on; the lock ad's cooldown is over: the ads reload. */
    private void reopen() {
        // Pause and stop, then restart and resume, as when the screen goes off and comes back on.
        ctl.pause().stop();
        ctl.restart().resume();
        idle();
    }
}
