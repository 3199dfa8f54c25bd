/*
 * Feeds BoostAccessibilityService window-change events from the settings app and checks when it
 * clicks Force stop and the confirm button and how often it broadcasts the appkilled action. show
 * builds a tree of root, title and the given views, tags it with a window id, sets it as the
 * active window and delivers one event. killed counts the broadcasts sent so far. setStep(1) marks
 * the start of stopping the next app, and the service's static state is cleared before each test.
 */
package norlano.boost.android.phone.speed.booster.fast.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.accessibility.*;
import norlano.boost.android.phone.speed.booster.fast.view.ActivityTransition;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class BoostAccessibilityServiceTest {
	static final String S = "com.android.settings";
	Application app = RuntimeEnvironment.getApplication();
	BoostAccessibilityService svc = Robolectric.buildService(BoostAccessibilityService.class).create().get();

	@Before
	public void setUp() {
		// The service keeps its state in static fields, so each test clears it first.
		BoostAccessibilityService.connected = false;
		BoostAccessibilityService.reset();
		ActivityTransition.running = true; // a cleaning session runs
	}

	@After
	public void tearDown() {
		ActivityTransition.running = false;
	}

	static AccessibilityNodeInfo node(String id, String text, boolean enabled) {
		AccessibilityNodeInfo n = AccessibilityNodeInfo.obtain();
		n.setViewIdResourceName(id);
		n.setText(text);
		n.setEnabled(enabled);
		return n;
	}

	static AccessibilityNodeInfo forceStop(boolean enabled) {
		// Found here by resource id; a later test gives one with text only.
		return node(S + ":id/force_stop_button", "Force stop", enabled);
	}

	/** The event of a changed window of pkg, whose tree holds these views under a title. */
	void show(String pkg, int window, AccessibilityNodeInfo... views) {
		AccessibilityNodeInfo root = node(null, null, true);
		AccessibilityNodeInfo title = node(S + ":id/title", "Alpha", true);
		shadowOf(root).addChild(title);
		for (AccessibilityNodeInfo v : views) {
			shadowOf(title).addChild(v);
		}
		AccessibilityWindowInfo w = AccessibilityWindowInfo.obtain();
		// The window id lets the service tell a new screen from updates of one it has already
		// handled.
		shadowOf(w).setId(window);
		shadowOf(root).setAccessibilityWindowInfo(w);
		shadowOf(svc).setRootInActiveWindow(root);
		AccessibilityEvent e = new AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
		e.setPackageName(pkg);
		svc.onAccessibilityEvent(e);
		// Runs whatever the service posted to the main looper before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	int killed() {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			n += "com.nevergiveup.doit.appkilled".equals(i.getAction()) ? 1 : 0;
		}
		return n;
	}

	static boolean clicked(AccessibilityNodeInfo n) {
		return shadowOf(n).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK);
	}

	@Test
	public void pressesForceStopThenOkAndReportsTheApp() {
		BoostAccessibilityService.setStep(1);
		AccessibilityNodeInfo stop = forceStop(true);
		show(S, 7, node(S + ":id/uninstall", "Uninstall", true), stop);
		assertTrue(clicked(stop));
		// Force stop is clicked but nothing is reported until the dialog is confirmed.
		assertEquals(0, killed());
		AccessibilityNodeInfo ok = node("android:id/button1", "OK", true);
		// button1 is the dialog's positive button; Cancel in button2 is left alone.
		show(S, 8, node("android:id/button2", "Cancel", true), ok);
		assertTrue(clicked(ok));
		assertEquals(1, killed());
	}

	@Test
	public void actsOnlyOnSettingsWindowsDuringACleaningSession() {
		AccessibilityNodeInfo stop = forceStop(true);
		show(S, 1, stop); // no session: the user opened App info
		BoostAccessibilityService.setStep(1);
		show("com.other.app", 2, stop);
		// Neither event clicks: the first came before any step was set, the second from another
		// package.
		assertFalse(clicked(stop));
		assertEquals(0, killed());
	}

	@Test
	public void stoppedAppIsReportedOnceAndItsOldScreenNeverForTheNextApp() {
		BoostAccessibilityService.setStep(1);
		// A disabled button means the app is already stopped, so it is reported without a click;
		// the second event on window 3 adds no report.
		show(S, 3, forceStop(false)); // already stopped
		show(S, 3, forceStop(false));
		assertEquals(1, killed());
		BoostAccessibilityService.setStep(1); // next app, while the old screen still updates
		// After a new step, window 3 is the previous app's screen and is not taken for this app.
		show(S, 3, forceStop(false));
		assertEquals(1, killed());
		// Found by its text; the OK that follows on a new window brings the count to 2.
		show(S, 4, node(null, "FORCE STOP", true)); // found by its text
		show(S, 5, node("android:id/button1", "OK", true));
		assertEquals(2, killed());
		BoostAccessibilityService.setStep(1);
		// Window 4 belonged to the app just stopped, so it is ignored; a new window 6 counts.
		show(S, 4, forceStop(false));
		assertEquals(2, killed());
		show(S, 6, forceStop(false));
		assertEquals(3, killed());
	}
}
