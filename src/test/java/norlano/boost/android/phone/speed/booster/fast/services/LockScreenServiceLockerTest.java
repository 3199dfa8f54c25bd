/*
 * Robolectric tests of when LockScreenService starts ChargingLockActivity in response to
 * screen-off and power broadcasts. Before each test, setUp clears the service's static receivers,
 * resets the locker's flags and the transition flag, and then starts the service that the
 * broadcasts reach. A sticky battery broadcast sets the charging status first, because the checks
 * depend on it. Each send fires one broadcast, runs the main looper and reads the next started
 * activity, so each assertion sees only the screen that broadcast started. Preferences, call state
 * and configuration qualifiers are changed in between to cover each condition that keeps the
 * locker closed.
 */
package norlano.boost.android.phone.speed.booster.fast.services;

import static org.junit.Assert.*;
import static android.os.BatteryManager.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import java.lang.reflect.Field;
import java.time.Duration;
import norlano.boost.android.phone.speed.booster.fast.ChargingLockActivity;
import norlano.boost.android.phone.speed.booster.fast.NotifyBoostResultActivity;
import norlano.boost.android.phone.speed.booster.fast.R;
import norlano.boost.android.phone.speed.booster.fast.prefs.BatteryLockTracker;
import norlano.boost.android.phone.speed.booster.fast.prefs.SwitchSettings;
import norlano.boost.android.phone.speed.booster.fast.view.ActivityTransition;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceLockerTest {
    private static final String OFF = Intent.ACTION_SCREEN_OFF;
    private static final String ON = Intent.ACTION_POWER_CONNECTED;
    private static final String UNPLUG = Intent.ACTION_POWER_DISCONNECTED;
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<LockScreenService> service;

    @Before
    public void setUp() throws Exception {
        // Receivers are registered once per process: drop earlier tests' ones.
        for (String name : new String[] {"screenReceiver", "powerReceiver"}) {
            set(LockScreenService.class, name, null);
        }
        set(NotifyBoostResultActivity.class, "finishAllowed", true);
        // Static flags carry over between tests in one process, so each is set back before the
        // service starts; a transition flag left true keeps the locker closed, as
        // eachConditionOfTheOpeningKeepsItClosed shows.
        ActivityTransition.running = false;
        reopenable();
        // Started last, after the static receivers are cleared, so this service registers its own.
        service = start();
    }

    private ServiceController<LockScreenService> start() {
        // create then startCommand(0, 1) runs onCreate and then onStartCommand with flags 0 and
        // start id 1; serviceStartedAgainAfterDestroyOpensIt calls it a second time after destroy.
        return Robolectric.buildService(LockScreenService.class, new Intent(app, LockScreenService.class))
                .create().startCommand(0, 1);
    }

    /**
     * Writes a private static field by reflection; the null target only works for static fields.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Robolectric records started activities without launching them, so the test clears both flags
     * itself to let the next broadcast open the locker again.
     */
    private static void reopenable() {
        ChargingLockActivity.isVisible = false;
        ChargingLockActivity.isForeground = false;
    }

    private void battery(int status) {
        // Sticky, so the status stays available after the send; the level is fixed at 50 and only
        // the status varies.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50)
                .putExtra("status", status));
        idle();
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, where the receivers handle the
        // broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the system broadcast; returns the screen it started, or null. */
    private Intent send(String action) {
        app.sendBroadcast(new Intent(action));
        idle();
        // Takes the first recorded start off the queue, so a later call sees only newer ones.
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertOpens(String action, boolean powerConnect) {
        Intent i = send(action);
        assertNotNull(action, i);
        assertEquals(ChargingLockActivity.class.getName(), i.getComponent().getClassName());
        // The default is the opposite of the expected value, so a missing power_connect extra
        // fails instead of passing.
        assertEquals(powerConnect, i.getBooleanExtra("power_connect", !powerConnect));
        reopenable();
    }

    private void assertStaysClosed(String... actions) {
        for (String action : actions) {
            assertNull(action, send(action));
        }
    }

    private void cooledDown() {
        // Backdates the last opening by 11 s, 1 s past the 10 s cooldown: for example, a current
        // time of 100000 ms stores 89000.
        app.getSharedPreferences("umeng_temp", 0).edit()
                .putLong("lastOpenBatteryLock", System.currentTimeMillis() - 11000).commit();
    }

    private void callState(int state) {
        // Sets the call state the telephony shadow reports; the test sets CALL_STATE_IDLE again
        // afterwards.
        shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setCallState(state);
    }

    @Test
    public void screenOffWhileChargingOpensTheLockerOnce() {
        battery(BATTERY_STATUS_CHARGING);
        // The first screen-off while charging opens it, and the same broadcast straight after
        // starts nothing.
        assertNotNull(send(OFF));
        // No second copy while it opens.
        assertStaysClosed(OFF);
        reopenable();
        // With the flags reset, screen-on alone still starts nothing; only the next screen-off
        // opens it.
        assertStaysClosed(Intent.ACTION_SCREEN_ON);
        assertOpens(OFF, true);
    }

    @Test
    public void serviceStartedAgainAfterDestroyOpensIt() {
        battery(BATTERY_STATUS_CHARGING);
        // After destroy, screen-off starts nothing; a fresh start registers again and opens it.
        service.destroy();
        assertStaysClosed(OFF);
        start();
        assertOpens(OFF, true);
    }

    @Test
    public void powerConnectedOrDisconnectedOpensIt() {
        battery(BATTERY_STATUS_CHARGING);
        assertOpens(ON, true);
        // Power connected carries power_connect true, and disconnected carries false.
        battery(BATTERY_STATUS_DISCHARGING);
        assertOpens(UNPLUG, false);
    }

    @Test
    public void eachConditionOfTheOpeningKeepsItClosed() throws Exception {
        // Each condition below is set, the broadcasts it blocks are checked, and then it is lifted
        // before the next one.
        battery(BATTERY_STATUS_FULL);
        SwitchSettings.setChargingLockerDisabled(app, true);
        assertStaysClosed(OFF, ON, UNPLUG);
        SwitchSettings.setChargingLockerDisabled(app, false);

        BatteryLockTracker.recordBatteryLockOpened(app); // cooldown of 10 s
        assertStaysClosed(OFF, ON);
        cooledDown();

        // Both ringing and off-hook keep the locker closed.
        callState(TelephonyManager.CALL_STATE_RINGING);
        assertStaysClosed(OFF, ON);
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertStaysClosed(OFF, UNPLUG);
        callState(TelephonyManager.CALL_STATE_IDLE);

        ActivityTransition.running = true;
        assertStaysClosed(ON, UNPLUG);
        ActivityTransition.running = false;

        // The notification boost's result screen while it animates.
        ActivityController<NotifyBoostResultActivity> result =
                Robolectric.buildActivity(NotifyBoostResultActivity.class).create();
        // While the result screen is only created, it blocks the locker; after start, resume and
        // pause it no longer does.
        assertStaysClosed(ON);
        result.start().resume().pause();
        assertOpens(ON, true);

        // The landscape configuration blocks it, and switching back to portrait lets it open.
        RuntimeEnvironment.setQualifiers("+land");
        assertStaysClosed(ON);
        RuntimeEnvironment.setQualifiers("+port");
        assertOpens(ON, true);

        // Screen-off alone needs the charger; the power broadcasts do not.
        battery(BATTERY_STATUS_NOT_CHARGING);
        assertStaysClosed(OFF);
        // Disconnection opens it even when not charging, with power_connect false.
        assertOpens(UNPLUG, false);
        battery(BATTERY_STATUS_CHARGING);
        assertOpens(OFF, true);
    }

    @Test
    public void visibleLockerGetsClockMessagesInstead() {
        // Created before the battery broadcast, then brought to visible after it.
        ActivityController<ChargingLockActivity> ctl = Robolectric.buildActivity(ChargingLockActivity.class).create();
        battery(BATTERY_STATUS_CHARGING);
        ChargingLockActivity a = ctl.start().postCreate(null).resume().visible().get();
        idle();
        // Clearing the cooldown leaves the visible locker as the only reason the broadcasts below
        // start no new screen.
        cooledDown();
        assertStaysClosed(UNPLUG); // message 2: disconnected
        assertEquals(View.VISIBLE, a.findViewById(R.id.charge_disconnected_text).getVisibility());
        assertStaysClosed(OFF); // message 1: charging
        assertEquals(View.VISIBLE, a.findViewById(R.id.charging_text).getVisibility());
        // After a disconnect and a reconnect, the charging text shows again.
        assertStaysClosed(UNPLUG, ON);
        assertEquals(View.VISIBLE, a.findViewById(R.id.charging_text).getVisibility());
        ctl.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // its animations end
    }
}
