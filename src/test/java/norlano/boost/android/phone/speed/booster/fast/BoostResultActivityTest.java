/*
 * Robolectric tests for the boost result screen. They cover the released-memory figure and the
 * return to a boosted main screen, the ad banner's measured height, the rate dialog leading to the
 * store page, and the charging-locker tip. Each test first clears a SystemInfo singleton and the
 * session flag, then builds a fresh BoostResultActivity through setup, so state from one test does
 * not carry into the next.
 */
package norlano.boost.android.phone.speed.booster.fast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.lang.reflect.Field;
import norlano.boost.android.phone.speed.booster.fast.prefs.*;
import norlano.boost.android.phone.speed.booster.fast.util2.*;
import norlano.boost.android.phone.speed.booster.fast.view.ActivityTransition;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BoostResultActivityTest {
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Field f = SystemInfo.class.getDeclaredField("instance"); // holds an earlier test's context
		f.setAccessible(true);
		f.set(null, null);
		// Otherwise a session flag left set by another test class would carry into these tests.
		ActivityTransition.running = false;
	}

	BoostResultActivity result() {
		// setup runs create, start and resume, so the returned activity has its views laid out and
		// clickable.
		return Robolectric.buildActivity(BoostResultActivity.class).setup().get();
	}

	@Test
	public void showsReleasedMemoryAndBackLeavesTheMainScreenBoosted() throws Exception {
		MemoryUtils.memoryBefore = 300L << 20; // free memory before the session
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// There were 300 MiB free before the session and 800 MiB are available now, so the screen
		// is expected to show the 500 MiB difference as formatted by Formatter.
		mi.availMem = 800L << 20;
		shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(mi);
		BoostResultActivity r = result();
		assertEquals(Formatter.formatFileSize(app, 500L << 20), ((TextView) r.findViewById(R.id.memory_released)).getText());
		r.findViewById(R.id.back).performClick();
		assertTrue(r.isFinishing());
		// The clean cooldown must already be in force right after leaving the result screen.
		assertFalse(EventTimes.isCleanCooldownOver(app));
		Intent back = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		MainActivity m = Robolectric.buildActivity(MainActivity.class, back).setup().get();
		// Polls up to 250 times with 20 ms sleeps (about five seconds), draining the main looper
		// each round, because the result layout becomes visible only after queued work runs.
		for (int i = 0; i < 250 && m.cleanResultLayout.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.VISIBLE, m.cleanResultLayout.getVisibility());
		assertEquals(app.getString(R.string.boosted), m.oneTapText.getText().toString());
		// A boosted main screen shows the boosted text and has its boost button disabled.
		assertFalse(m.waterButton.isEnabled());
	}

	@Test
	public void adBannerWithoutIntrinsicHeightIsSquare() {
		ImageView banner = result().findViewById(R.id.ad_banner);
		banner.setImageDrawable(new ColorDrawable(Color.GRAY));
		// The width is exactly 300 and the height unspecified. A ColorDrawable has no intrinsic
		// size, so the banner is expected to fall back to a square of 300 by 300.
		banner.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertEquals(300, banner.getMeasuredHeight());
	}

	@Test
	public void fiveStarRowOpensTheRateDialogAndTheStorePage() {
		// With no store package installed the five-star row is hidden. Installing
		// com.android.vending makes the next activity show it.
		assertEquals(View.GONE, result().findViewById(R.id.five_star_rate).getVisibility());
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		shadowOf(app.getPackageManager()).installPackage(store);
		BoostResultActivity r = result();
		r.findViewById(R.id.five_star_rate).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Drains queued main-thread work before reading the started intent.
		shadowOf(Looper.getMainLooper()).idle();
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://details?id=" + app.getPackageName(), i.getDataString());
	}

	@Test
	public void lockerTipShowsOnlyWhileDisabledAndItsButtonEnablesIt() {
		// The tip is hidden by default and appears once the charging locker is marked disabled.
		// Tapping its button re-enables the locker, hides the button and swaps the text.
		assertEquals(View.GONE, result().findViewById(R.id.open_battery_tip).getVisibility());
		SwitchSettings.setChargingLockerDisabled(app, true);
		BoostResultActivity r = result();
		assertEquals(View.VISIBLE, r.findViewById(R.id.open_battery_tip).getVisibility());
		r.batteryButton.performClick();
		assertFalse(SwitchSettings.isChargingLockerDisabled(app));
		assertEquals(View.GONE, r.batteryButton.getVisibility());
		assertEquals(app.getString(R.string.result_screen_save_on_summery), r.batteryTipText.getText().toString());
	}
}
