/*
 * Robolectric tests of the boost main screen, its More menu, the privacy page, and the shortcut,
 * service and pushes that first start triggers. running() installs fake packages and lists them as
 * running processes, so the screen's scan finds them. launch() starts the screen with a launcher
 * intent, then polls with waitFor, which sleeps in real time and idles the looper until the scan
 * result is handled, because the scan runs on another thread. setUp clears the static transition
 * flag and leftover nineoldandroids animators, and tearDown outwaits the scan's delayed tip
 * message.
 */
package norlano.boost.android.phone.speed.booster.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.nineoldandroids.animation.ValueAnimator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import norlano.boost.android.phone.speed.booster.fast.prefs.SwitchSettings;
import norlano.boost.android.phone.speed.booster.fast.prefs.WhiteList;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.ConfigValues;
import norlano.boost.android.phone.speed.booster.fast.services.LockScreenService;
import norlano.boost.android.phone.speed.booster.fast.util2.apps.AppInfo;
import norlano.boost.android.phone.speed.booster.fast.view.ActivityTransition;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Both names start with the 12 characters "com.example.", which running() strips to form the
     * labels "mail" and "game".
     */
    private static final String MAIL = "com.example.mail", GAME = "com.example.game";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A static flag, so a value left by an earlier test would carry into this one.
        ActivityTransition.running = false;
        // Animators left by earlier tests lost their frame messages when the looper was reset;
        // nineoldandroids would then wait for those frames and never schedule the meter's.
        ValueAnimator.clearAllAnimations();
    }

    /** A scan's thread sends the tip message 400 ms later: not to the next test. */
    @After
    public void tearDown() throws InterruptedException {
        // 450 ms outlasts the 400 ms delay of the tip message.
        Thread.sleep(450);
    }

    /** Installs the packages and lists each as a running process. */
    private void running(String... pkgs) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        for (String pkg : pkgs) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            // The label is the name after its first 12 characters: "com.example.mail" gives "mail"
            // and "com.android.chrome" gives "chrome".
            info.applicationInfo.nonLocalizedLabel = pkg.substring(12);
            shadowOf(app.getPackageManager()).installPackage(info);
            // Each process gets its own pid, 1000 plus its index.
            list.add(new ActivityManager.RunningAppProcessInfo(pkg, 1000 + list.size(), new String[] {pkg}));
        }
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(list);
    }

    /** As the launcher starts it: MAIN/LAUNCHER in a new task, with the icon's bounds. */
    private Intent launcher() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(app, MainActivity.class))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // A 144 × 144 rect, like the bounds of a launcher icon.
        intent.setSourceBounds(new Rect(100, 300, 244, 444));
        return intent;
    }

    /** Starts the screen and waits for the scan's result. */
    private ActivityController<MainActivity> launch() throws InterruptedException {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launcher()).setup();
        // The status text is hidden once the scan's result has been handled.
        waitFor(() -> c.get().statusText.getVisibility() == View.GONE);
        return c;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the looper until cond holds (10 s at most). */
    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // At most 500 rounds of 20 ms, or 10 s; idle(0) runs tasks posted meanwhile by background
        // threads without moving the looper clock.
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertTrue(cond.getAsBoolean());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as a screen measures it
    public void scanListsRunningAppsThatAreNeitherProtectedNorKept() throws Exception {
        // Of the three, only mail is neither under com.android nor on the kept list, so the grid
        // and the count hold one app.
        running(MAIL, "com.android.chrome", "com.example.kept");
        WhiteList.saveWhiteList(app, "com.example.kept");
        Drawable icon = new ColorDrawable();
        shadowOf(app.getPackageManager()).setApplicationIcon(MAIL, icon);
        // Only create() runs here, so the loading rocket can be seen before any scan result; this
        // controller is then destroyed.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launcher()).create();
        assertNotNull(c.get().rocketLoading.getAnimation()); // spins while scanning
        c.destroy();

        MainActivity a = launch().get();
        GridView grid = a.appGrid;
        waitFor(() -> grid.getChildCount() == 1);
        // The scroll container two levels above the list must be at its top.
        assertEquals(0, ((View) a.appListContainer.getParent().getParent()).getScrollY()); // at its top
        View item = grid.getChildAt(0);
        assertSame(icon, ((ImageView) item.findViewById(R.id.appIcon)).getDrawable());
        assertEquals("mail", text(item, R.id.appName));
        // Memory sizes come from the shadow's processes, which hold none, so the size reads 0 B.
        assertEquals("0 B", text(item, R.id.appMemory));
        assertEquals("1", a.appNumText.getText().toString());
        assertEquals("apps slow down phone", text(a.rootLayout, R.id.appNumDescription));
        assertEquals(View.VISIBLE, a.findViewById(R.id.appNumDescription).getVisibility());
        assertEquals(View.GONE, a.rocketLoading.getVisibility());
        assertTrue(a.waterButton.isEnabled());
        idle(2100);
        assertEquals("90%", a.percentText.getText().toString()); // no memory held: 0.9 - 0

        // The tip popup comes from a message the scan thread sends 400 ms later, so the test polls
        // for it.
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null); // 400 ms later
        PopupWindow tip = shadowOf(app).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        MainActivity again = launch().get();
        waitFor(() -> again.appGrid.getChildCount() == 1);
        // Waits past the 400 ms delay, so a second tip would have been shown by now if one were
        // sent.
        Thread.sleep(600);
        idle(0);
        assertSame(tip, shadowOf(app).getLatestPopupWindow()); // once ever
    }

    @Test
    public void tappingAnIconKeepsTheAppAndTappingAgainReleasesIt() throws Exception {
        running(MAIL);
        WhiteList.saveWhiteList(app, "com.example.other");
        MainActivity a = launch().get();
        GridView grid = a.appGrid;
        waitFor(() -> grid.getChildCount() == 1);
        View item = grid.getChildAt(0);
        View icon = item.findViewById(R.id.appIcon);

        // A tap dims the icon to 0.3, shows "ignored" and appends the package after the entry
        // already kept.
        grid.performItemClick(item, 0, 0);
        assertEquals(0.3f, icon.getAlpha(), 0f);
        assertEquals("ignored", text(item, R.id.appMemory));
        assertEquals(Arrays.asList("com.example.other", MAIL), Arrays.asList(WhiteList.getWhiteListPackages(app)));
        ImageView flying = a.flyingIcon;
        assertSame(a.rootLayout, flying.getParent()); // the flying copy
        // The count shows 0 only after the looper runs once.
        idle(0);
        assertEquals("0", a.appNumText.getText().toString());
        // By 700 ms the flying copy has been removed from the layout.
        idle(700);
        assertNull(flying.getParent());

        // A second tap restores alpha, the size text and the original kept list, and the count
        // returns to 1.
        grid.performItemClick(item, 0, 0);
        idle(0);
        assertEquals(1f, icon.getAlpha(), 0f);
        assertEquals("0 B", text(item, R.id.appMemory));
        assertEquals(Arrays.asList("com.example.other"), Arrays.asList(WhiteList.getWhiteListPackages(app)));
        assertEquals("1", a.appNumText.getText().toString());
    }

    @Test
    public void nothingToBoostShowsTheBoostedLayoutWhoseOkCloses() throws Exception {
        // With no app to list, the dashboard reads 100%, the list is hidden, and the boost button
        // is disabled.
        MainActivity a = launch().get(); // only this app runs
        assertEquals(View.VISIBLE, a.dashboardBase.getVisibility());
        assertEquals("100%", a.percentText.getText().toString());
        assertEquals(View.GONE, a.appListContainer.getVisibility());
        assertEquals(View.VISIBLE, a.cleanResultLayout.getVisibility());
        assertEquals("Boosted", a.oneTapText.getText().toString());
        assertFalse(a.waterButton.isEnabled());
        a.findViewById(R.id.boost_ok).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void cleanCooldownOf50sDecidesBoostedStateOrScan() throws Exception {
        running(MAIL);
        // A clean 45 s ago is inside the 50 s cooldown: the boosted result shows and no scan
        // spins.
        app.getSharedPreferences("event_time", 0).edit()
                .putLong("clean_time", System.currentTimeMillis() - 45000).commit();
        MainActivity within = launch().get();
        assertEquals(View.VISIBLE, within.cleanResultLayout.getVisibility());
        assertEquals(View.GONE, within.rocketLoading.getVisibility());

        // At 55 s the cooldown is over, so the scan runs and lists mail.
        app.getSharedPreferences("event_time", 0).edit()
                .putLong("clean_time", System.currentTimeMillis() - 55000).commit();
        ActivityController<MainActivity> c = launch();
        MainActivity over = c.get();
        assertEquals(View.GONE, over.cleanResultLayout.getVisibility());
        assertEquals(1, over.appGrid.getCount());

        // A clean stored just now, then a resume, brings back the result layout and hides the
        // count.
        app.getSharedPreferences("event_time", 0).edit().putLong("clean_time", System.currentTimeMillis()).commit();
        c.pause().resume(); // back from a boost
        waitFor(() -> over.cleanResultLayout.getVisibility() == View.VISIBLE);
        assertFalse(over.appNumText.isShown()); // no stale count
    }

    /** As the kept-apps screens do: packages kept (1) or released (2). */
    private static void send(int what, String... pkgs) {
        // The package list travels as the message's obj to the handler's what code.
        MainActivity.getAppListHandler().obtainMessage(what, Arrays.asList(pkgs)).sendToTarget();
        idle(0);
    }

    @Test
    public void countFollowsKeptAppsOnceEachAndStopsAtZero() throws Exception {
        running(MAIL, GAME);
        MainActivity a = launch().get();
        waitFor(() -> a.appGrid.getChildCount() == 2);
        send(1, MAIL);
        // The same package sent twice lowers the count only once, from 2 to 1.
        send(1, MAIL);
        assertEquals("1", a.appNumText.getText().toString()); // a dimmed icon is not counted again
        send(1, GAME);
        // The count is checked only after message 6 to the main screen handler has been handled.
        MainActivity.getMainScreenHandler().sendEmptyMessage(6);
        idle(0);
        assertEquals("0", a.appNumText.getText().toString());
        // Releasing both packages brings the count back to 2.
        send(2, MAIL, GAME);
        assertEquals("2", a.appNumText.getText().toString());
    }

    @Test
    public void recycledRowShowsTheAppOfItsPosition() throws Exception {
        running(MAIL, GAME);
        MainActivity a = launch().get();
        ListAdapter adapter = a.appGrid.getAdapter();
        // The row built for position 0 is passed back as the convertView for position 1, so any
        // text left over from position 0 would fail the check.
        View row = adapter.getView(1, adapter.getView(0, null, a.appGrid), a.appGrid);
        assertEquals(((AppInfo) adapter.getItem(1)).packageName, text(row, R.id.appPackageName));
    }

    @Test
    public void backTwiceWithin2sExits() throws Exception {
        MainActivity a = launch().get();
        // The looper clock does not move between the two presses, so the second falls inside the 2
        // s window and finishes the screen.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    /** Taps More and returns the menu's list, laid out. */
    private static ListView more(MainActivity a) {
        a.findViewById(R.id.more).performClick();
        idle(0);
        assertTrue(a.moreMenu.popupWindow.isShowing());
        return a.moreMenu.popupWindow.getContentView().findViewById(R.id.listViewMenu);
    }

    private static int icon(ListView list, int row) {
        Drawable d = ((ImageView) list.getChildAt(row).findViewById(R.id.actionIcon)).getDrawable();
        // Compares icons by the drawable resource they were created from.
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void moreMenuTogglesSwitchesAndOpensPrivacy() throws Exception {
        // Toggling once from the default stores 0, so the recommend row starts closed.
        SwitchSettings.toggleRecommend(app); // stored 0
        MainActivity a = launch().get();
        ListView list = more(a);
        PopupWindow popup = a.moreMenu.popupWindow;
        // The window dims to 0.6 while the menu shows and returns to 1 after a row click.
        assertEquals(0.6f, a.getWindow().getAttributes().alpha, 0f);
        assertEquals(R.drawable.main_setting_icon_notify_boost_open, icon(list, 0));
        assertEquals(R.drawable.main_setting_icon_notify_close, icon(list, 1));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(popup.isShowing());
        assertEquals(1f, a.getWindow().getAttributes().alpha, 0f);
        // Row 0 switches the boost notification off; the next time the menu opens its icon shows
        // closed.
        assertEquals(0, SwitchSettings.getNotifyCleanSwitch(app));

        list = more(a);
        assertEquals(R.drawable.main_setting_icon_notify_boost_close, icon(list, 0));
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Row 1 turns recommend back on.
        assertEquals(1, SwitchSettings.getRecommendSwitch(app));

        list = more(a);
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent privacy = shadowOf(a).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        PrivacyActivity p = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        // The privacy URL ends in the app's package name.
        assertEquals("https://privacy-pages.example/policies/" + app.getPackageName() + ".html",
                shadowOf((WebView) p.findViewById(R.id.webview)).getLastLoadedUrl());
        p.findViewById(R.id.privacy_back).performClick();
        assertTrue(p.isFinishing());
    }

    @Test
    public void batteryRowTurnsTheChargingLockerOn() throws Exception {
        // With the locker disabled, the battery row and its divider show.
        SwitchSettings.setChargingLockerDisabled(app, true);
        ActivityController<MainActivity> c = launch();
        MainActivity a = c.get();
        View row = a.findViewById(R.id.ll_open_battery_screen);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.line_open_battery_screen).getVisibility());
        a.batteryButton.performClick();
        assertFalse(SwitchSettings.isChargingLockerDisabled(app));
        assertEquals("The charging screen is on", a.batteryText.getText().toString());
        assertEquals("The charging screen is on", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.batteryButton.getVisibility());
        // After a resume the row is hidden, since the locker is now on.
        c.pause().resume();
        assertEquals(View.GONE, row.getVisibility());
    }

    @Test
    public void firstStartAddsTheShortcutOnceAndStartsTheLockService() throws Exception {
        MainActivity a = launch().get();
        List<Intent> shortcuts = shortcuts();
        // First start broadcasts one install-shortcut intent targeting QuickBoostActivity with a
        // custom action, and it starts LockScreenService.
        assertEquals(1, shortcuts.size());
        assertEquals("1 Tap Boost", shortcuts.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("com.nevergiveup.doit.shortcut", target.getAction());
        assertEquals(QuickBoostActivity.class.getName(), target.getComponent().getClassName());
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), service.getComponent().getClassName());

        launch();
        // The second launch sends no further shortcut broadcast.
        assertEquals(1, shortcuts().size());
    }

    /** The service that the screen starts, started as the system does: both pushes, once an interval. */
    @Test
    public void openingTheAppPostsBothPushesOncePerInterval() throws Exception {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        for (int open = 0; open < 2; open++) {
            Intent service = shadowOf(launch().get()).getNextStartedService();
            // The service is created and started with flags 0 and start id 1, as the system would
            // start it.
            Robolectric.buildService(LockScreenService.class, service).create().startCommand(0, 1);
            // Waits one second past the configured push delay, which is given in seconds.
            idle(ConfigValues.getPushAdDelay(app) * 1000L + 1000);
            if (open == 0) {
                // The first open posts notifications 1 and 2; they are cancelled so that the final
                // check sees only what the second open posts.
                waitFor(() -> shadowOf(nm).getNotification(1) != null && shadowOf(nm).getNotification(2) != null);
                nm.cancelAll();
            }
        }
        // Within the interval, the second open posts no push at all.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    private List<Intent> shortcuts() {
        // Keeps only the broadcasts with the launcher's install-shortcut action.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).toList();
    }
}
