/*
 * Robolectric tests for the whole boost flow driven from MainActivity. They cover the
 * accessibility guide popup and the tip that follows it, the tip's removal on a call or timeout,
 * the service connecting while settings are open, a full two-app session ending on the result
 * screen, the case of every app kept, each way a session is cancelled, and how the service is
 * judged enabled. setUp installs two running demo apps and waits until the main screen lists them.
 * The helpers find views in popup and overlay windows through the shadow WindowManager and advance
 * the main looper's clock.
 */
package norlano.boost.android.phone.speed.booster.fast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.ActivityManager;
import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.*;
import android.view.accessibility.*;
import android.widget.TextView;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.*;
import norlano.boost.android.phone.speed.booster.fast.services.BoostAccessibilityService;
import norlano.boost.android.phone.speed.booster.fast.view.ActivityTransition;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class BoostSessionTest {
	/**
	 * Each broadcast of this action makes AppKilledReceiver count one app and schedule the next.
	 */
	static final String KILLED = "com.nevergiveup.doit.appkilled";
	static final String SVC = BoostAccessibilityService.class.getName();
	Application app = RuntimeEnvironment.getApplication();
	ActivityController<MainActivity> ctl;
	MainActivity a;

	@Before
	public void setUp() throws Exception {
		ActivityTransition.running = false;
		BoostAccessibilityService.connected = false;
		app.getSharedPreferences("app_tips", 0).edit().putBoolean("white_list_tip", true).commit();
		List<ActivityManager.RunningAppProcessInfo> procs = new ArrayList<>();
		for (String p : new String[] {"org.demo.alpha", "org.demo.beta"}) { // two running apps
			PackageInfo info = new PackageInfo();
			info.packageName = p;
			shadowOf(app.getPackageManager()).installPackage(info);
			// Pids start at 1000 and grow with the list, so each process gets a distinct pid.
			procs.add(new ActivityManager.RunningAppProcessInfo(p, 1000 + procs.size(), new String[] {p}));
		}
		shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(procs);
		ctl = Robolectric.buildActivity(MainActivity.class).setup();
		a = ctl.get();
		// Apps listed, then message 4 of DelayedMessageRunnable (to the static handler) taken here
		for (int i = 0; i < 500 && !(a.tipsHolder != null && a.waterButton.isEnabled()); i++) {
			// A real sleep lets background work finish, then each round drains the due main-looper
			// tasks, for at most 500 rounds (about ten seconds).
			Thread.sleep(20);
			idle(0);
		}
		assertEquals(2, a.appGrid.getCount());
		// Advances 500 ms more so that delayed main-screen messages have run before any test
		// starts.
		idle(500);
	}

	@After
	public void tearDown() {
		ActivityTransition.endSession(); // no session flag left for other tests
	}

	static void idle(long ms) {
		// idleFor moves the paused looper's clock forward and runs every message due by then;
		// idle(0) runs only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The view of this id in a popup or overlay window, or null. */
	View win(int id) {
		// Walks every view the shadow WindowManager holds, skipping the activity's own decor, so
		// only popup and overlay windows are searched. The first window that holds the id wins.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService("window"))).getViews()) {
			if (v != a.getWindow().getDecorView() && v.findViewById(id) != null) return v.findViewById(id);
		}
		return null;
	}

	static int gravity(View v) {
		// Reads the vertical part of the window gravity from the root view's window layout params,
		// so tests can check that a popup sits at the bottom.
		return ((WindowManager.LayoutParams) v.getRootView().getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK;
	}

	void enable(String name) {
		AccessibilityServiceInfo info = new AccessibilityServiceInfo();
		ResolveInfo ri = new ResolveInfo();
		ri.serviceInfo = new ServiceInfo();
		ri.serviceInfo.packageName = app.getPackageName();
		ri.serviceInfo.name = name;
		info.setResolveInfo(ri);
		// Lists the named service as enabled in the AccessibilityManager shadow and sets the
		// static connected flag. With both in place, boost is expected to start a session instead
		// of showing the guide.
		shadowOf(app.getSystemService(AccessibilityManager.class)).setEnabledAccessibilityServiceList(List.of(info));
		BoostAccessibilityService.connected = true;
	}

	void boost() {
		a.findViewById(R.id.water_button).performClick();
		idle(0);
	}

	void send(Intent intent) {
		app.sendBroadcast(intent);
		idle(0);
	}

	Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	void openTip() {
		// Without the service, boosting shows the guide. Tapping it and waiting 600 ms lets the
		// delayed message 7 show the tip.
		boost();
		win(R.id.openAccessButton).performClick();
		idle(600);
		assertNotNull(win(R.id.close));
	}

	static Intent phone(String state) {
		return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
	}

	@Test
	public void guideOpensSettingsThenTheTip() {
		boost();
		assertEquals(Gravity.BOTTOM, gravity(win(R.id.openAccessButton)));
		// The guide dims the activity window to 0.6 alpha, and dismissing it restores 1.
		assertEquals(0.6f, a.getWindow().getAttributes().alpha, 0.01f);
		win(R.id.openAccessButton).performClick();
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, r.intent.getAction());
		assertEquals(213, r.requestCode);
		assertNull(win(R.id.openAccessButton));
		assertEquals(1f, a.getWindow().getAttributes().alpha, 0.01f);
		// Message 7 is queued for 600 ms, so there is no tip at 500 ms, and at 600 ms it appears
		// at the bottom.
		idle(500);
		assertNull(win(R.id.close));
		idle(100);
		assertEquals(Gravity.BOTTOM, gravity(win(R.id.close)));
		win(R.id.close).performClick();
		assertNull(win(R.id.close));
	}

	@Test
	public void tipGoesOnACallOrAfterTenSeconds() throws Exception {
		openTip();
		// An idle phone state leaves the tip in place, while ringing removes it through
		// AccessibilityTipReceiver.
		send(phone(TelephonyManager.EXTRA_STATE_IDLE));
		assertNotNull(win(R.id.close));
		send(phone(TelephonyManager.EXTRA_STATE_RINGING));
		assertNull(win(R.id.close));
		openTip();
		Thread.sleep(9000); // a real java.util.Timer
		idle(0);
		// The tip is still there at nine seconds. The loop below polls up to four more seconds, by
		// which time it must be gone.
		assertNotNull(win(R.id.close));
		for (int i = 0; i < 40 && win(R.id.close) != null; i++) {
			Thread.sleep(100);
			idle(0);
		}
		assertNull(win(R.id.close));
	}

	@Test
	public void serviceConnectingInStep2BringsMainBackToBoost() throws Exception {
		openTip();
		ctl.pause().stop(); // the settings are in front
		enable(SVC);
		// The service is listed as enabled but is not connected until onServiceConnected runs
		// below.
		BoostAccessibilityService.connected = false;
		// A phone hands the receiver the activity that registered it, Robolectric the sender's
		// ContextImpl (whose startActivity wants NEW_TASK), so the test delivers the broadcast.
		String action = app.getPackageName() + ".openaccessibility";
		// Unregistered so that only the hand delivery below reaches this receiver.
		BroadcastReceiver r = shadowOf(app).getReceiversForIntent(new Intent(action)).get(0);
		a.unregisterReceiver(r);
		Method connect = BoostAccessibilityService.class.getDeclaredMethod("onServiceConnected");
		connect.setAccessible(true);
		// onServiceConnected is invoked by reflection on a freshly created service and is expected
		// to broadcast the openaccessibility action.
		connect.invoke(Robolectric.buildService(BoostAccessibilityService.class).create().get());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(action, sent.get(sent.size() - 1).getAction());
		r.onReceive(a, sent.get(sent.size() - 1));
		idle(0);
		Intent back = null;
		// Drains every started activity and keeps the last one aimed at MainActivity.
		for (Intent i = next(); i != null; i = next()) {
			back = new ComponentName(a, MainActivity.class).equals(i.getComponent()) ? i : back;
		}
		// The intent that brings the main screen back carries exactly CLEAR_TOP and SINGLE_TOP,
		// with no NEW_TASK. By then the session is running and its overlay is shown.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
		assertTrue(ActivityTransition.isRunning());
		assertNotNull(win(R.id.closePopup));
		ctl.newIntent(back).restart().resume();
		// Once the main screen is back in front, the tip is gone.
		assertNull(win(R.id.close));
	}

	@Test
	public void sessionClosesEachAppThenShowsTheResult() {
		enable(SVC);
		boost();
		TextView text = (TextView) win(R.id.boosertingText);
		// After the one-second opening animation, UfoAnimationListener opens the first app's
		// App-info screen.
		idle(1000); // the opening animation
		Intent i = next();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
		assertEquals("package:org.demo.alpha", i.getDataString());
		send(new Intent(KILLED));
		// One of two apps is done: 1 * 100 / 2 = 50, which is shown as the percent.
		assertEquals("Boosting: 50 %", text.getText().toString());
		// Message 3 fires 500 ms after the broadcast and opens the second app.
		idle(500);
		assertEquals("package:org.demo.beta", next().getDataString());
		send(new Intent(KILLED));
		idle(500);
		// The second broadcast makes cleanedCount 2, equal to totalCount, so updateCleanState
		// dismisses the overlay, clears running and opens the result screen.
		assertEquals(BoostResultActivity.class.getName(), next().getComponent().getClassName());
		assertNull(win(R.id.closePopup));
		assertFalse(ActivityTransition.isRunning());
	}

	@Test
	public void everyAppKeptGivesNoAppToBoost() {
		enable(SVC);
		for (int i = 0; i < 2; i++) {
			// Tapping each grid item keeps that app, so no app is left to clean.
			a.appGrid.performItemClick(a.appGrid.getChildAt(i), i, i);
		}
		boost();
		// With no app to clean, boost shows a toast and starts no session.
		assertEquals("No app to boost", ShadowToast.getTextOfLatestToast());
		assertFalse(ActivityTransition.isRunning());
		AccessibilityNodeInfo stop = AccessibilityNodeInfo.obtain(); // App info, opened later
		stop.setText("Force stop");
		stop.setEnabled(true);
		BoostAccessibilityService svc = Robolectric.buildService(BoostAccessibilityService.class).create().get();
		shadowOf(svc).setRootInActiveWindow(stop);
		AccessibilityEvent e = new AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
		e.setPackageName("com.android.settings");
		svc.onAccessibilityEvent(e);
		// With no session running, the service performs no action on the Force stop node.
		assertTrue(shadowOf(stop).getPerformedActions().isEmpty());
	}

	@Test
	public void closeHomeKeyCallOrScreenOffEndTheSession() {
		enable(SVC);
		// null stands for the close button. The other entries are the home key, a ringing call and
		// screen-off.
		Intent[] ends = {null, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"),
				phone(TelephonyManager.EXTRA_STATE_RINGING), new Intent(Intent.ACTION_SCREEN_OFF)};
		for (Intent end : ends) {
			boost();
			idle(1000);
			assertEquals("package:org.demo.alpha", next().getDataString());
			send(new Intent(KILLED)); // the next app is due in 500 ms
			// None of these three broadcasts meets a cancel condition: the reason is not homekey,
			// the state is idle, and screen-on is ignored.
			send(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
			send(phone(TelephonyManager.EXTRA_STATE_IDLE));
			send(new Intent(Intent.ACTION_SCREEN_ON));
			assertTrue(ActivityTransition.isRunning()); // rides those out
			if (end == null) {
				win(R.id.closePopup).performClick();
			} else {
				send(end);
			}
			assertFalse(ActivityTransition.isRunning());
			assertNull(win(R.id.closePopup));
			// Every way of cancelling starts MainActivity.
			assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
			// This waits past the 500 ms at which message 3 was due; updateCleanState returns
			// early because cancelled is set.
			idle(1000);
			assertNull(next()); // nor does it come
		}
	}

	@Test
	public void serviceIsEnabledByPackageAndClassFromEitherSource() {
		// A different class in this package is enabled, so the guide still shows.
		enable(app.getPackageName() + ".services.Other");
		boost();
		assertNotNull(win(R.id.openAccessButton));
		shadowOf(app).getLatestPopupWindow().dismiss();
		// The secure setting lists this service in upper case after another entry, and it is
		// expected to count as enabled regardless of case.
		Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
				"com.other/com.other.S:" + (app.getPackageName() + "/" + SVC).toUpperCase());
		BoostAccessibilityService.connected = false;
		boost(); // enabled, not connected
		assertNotNull(win(R.id.openAccessButton));
		shadowOf(app).getLatestPopupWindow().dismiss();
		BoostAccessibilityService.connected = true;
		// Once the service is both enabled and connected, the session overlay shows instead of the
		// guide.
		boost();
		assertNull(win(R.id.openAccessButton));
		assertNotNull(win(R.id.closePopup));
	}
}
