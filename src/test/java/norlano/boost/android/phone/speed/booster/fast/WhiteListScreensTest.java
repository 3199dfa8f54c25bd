/*
 * Drives the kept-apps screen and the add screen against a faked package manager and process list,
 * and checks how their choices reach the stored white list and the icons of a live main screen.
 * Each test installs packages through install, which also adds running ones to the process list
 * the activity manager reports. startMain then polls until the main grid shows that many apps.
 * Rows are found by label with row and pressed through tap, so each screen's own item listener
 * runs. Static state is cleared before each test, and each test ends with a wait so a late message
 * lands in the same test.
 */
package norlano.boost.android.phone.speed.booster.fast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import norlano.boost.android.phone.speed.booster.fast.prefs.WhiteList;
import norlano.boost.android.phone.speed.booster.fast.util.ProtectedApps;
import norlano.boost.android.phone.speed.booster.fast.view.ActivityTransition;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WhiteListScreensTest {
    /**
     * MAIL and GAME are installed as running where a test needs main-screen icons; OLD is stored
     * as kept but not running.
     */
    private static final String MAIL = "org.demo.mail", GAME = "org.demo.game", OLD = "org.demo.old";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared with the shadow ActivityManager: install appends to it and hands it over again, so
     * each running app gets its own pid counting up from 1000.
     */
    private final List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();

    @Before
    public void reset() throws Exception {
        // Sets the static launcherPackages field of ProtectedApps back to null by reflection, so
        // no value from an earlier test is carried into this one.
        Field f = ProtectedApps.class.getDeclaredField("launcherPackages");
        f.setAccessible(true);
        f.set(null, null);
        // ActivityTransition.running is static, so a session flag left by another test class would
        // otherwise still be set here.
        ActivityTransition.running = false;
    }

    /** A scan's thread sends the tip message 400 ms later: not to the next test's main screen. */
    @After
    public void drain() throws InterruptedException {
        // A wall-clock sleep rather than a looper idle, as the delay runs on another thread; 450
        // ms leaves 50 ms beyond it.
        Thread.sleep(450);
    }

    /** Job 1: the kept apps are listed; Remove saves the rest, restores the main screen's icon and closes. */
    @Test
    public void removeFromKeptAppsRestoresMainIcon() throws Exception {
        install(MAIL, "Mail", true);
        install(OLD, "Old", false);
        // OLD is stored before any screen opens, so it is kept without running and is listed first
        // on the kept screen.
        WhiteList.saveWhiteList(app, OLD);
        // Only MAIL is running, so the grid must show exactly one icon.
        MainActivity main = startMain(1);
        View mailIcon = mainIcon(main, MAIL);
        // Kept from the main screen as the user does: a tap on its icon dims it and stores it.
        main.appGrid.performItemClick(mailIcon, 0, 0);
        idle();
        // An alpha of 0.3 is the dimmed, kept look; it is compared with zero tolerance.
        assertEquals(0.3f, mailIcon.findViewById(R.id.appIcon).getAlpha(), 0f);

        // setup() runs create, start, postCreate, resume and visible in one call.
        IgnoreListActivity kept = Robolectric.buildActivity(IgnoreListActivity.class).setup().get();
        ListView list = kept.findViewById(R.id.whiteList);
        View remove = kept.findViewById(R.id.removeFromWhiteListButton);
        idle();
        // OLD came first in the store and MAIL was appended by the tap, hence two rows in that
        // order.
        assertEquals(2, list.getChildCount());
        assertEquals("Old", ((TextView) list.getChildAt(0).findViewById(R.id.appName)).getText().toString());
        View mailRow = row(list, "Mail");
        // Remove stays disabled until at least one row is checked.
        assertFalse(remove.isEnabled());
        tap(list, mailRow);
        assertTrue(((CheckBox) mailRow.findViewById(R.id.appSelected)).isChecked());
        assertTrue(remove.isEnabled());
        remove.performClick();
        idle();

        assertArrayEquals(new String[] {OLD}, WhiteList.getWhiteListPackages(app));
        // The alpha back at 1 shows the removal reached the running MainActivity, not only the
        // stored list.
        assertEquals(1f, mailIcon.findViewById(R.id.appIcon).getAlpha(), 0f);
        assertTrue(kept.isFinishing());
    }

    /** Job 1: "+" opens the add screen and closes this one; Back closes. */
    @Test
    public void keptAppsPlusOpensAddScreenAndBackCloses() {
        IgnoreListActivity kept = Robolectric.buildActivity(IgnoreListActivity.class).setup().get();
        kept.findViewById(R.id.toAddWhiteList).performClick();
        // Opening the add screen and finishing this one happen on the same click.
        assertEquals(WhiteListAddAppActivity.class.getName(),
                shadowOf(kept).getNextStartedActivity().getComponent().getClassName());
        assertTrue(kept.isFinishing());

        kept = Robolectric.buildActivity(IgnoreListActivity.class).setup().get();
        kept.findViewById(R.id.back).performClick();
        // Unlike "+", Back starts no other screen.
        assertNull(shadowOf(kept).getNextStartedActivity());
        assertTrue(kept.isFinishing());
    }

    /** Job 2: Add stores the selection before the kept apps, dims the main screen's icon and opens the kept list. */
    @Test
    public void addScreenKeepsSelectionAndDimsMainIcon() throws Exception {
        install(MAIL, "Mail", true);
        install(GAME, "Game", true);
        install(OLD, "Old", false);
        WhiteList.saveWhiteList(app, OLD);
        // MAIL and GAME are running; OLD is only kept.
        MainActivity main = startMain(2);

        WhiteListAddAppActivity add = Robolectric.buildActivity(WhiteListAddAppActivity.class).setup().get();
        ListView list = add.findViewById(R.id.allAppList);
        View addButton = add.findViewById(R.id.addToWhiteListButton);
        idle();
        View mailRow = row(list, "Mail");
        tap(list, mailRow);
        assertTrue(addButton.isEnabled());
        // The second tap unchecks the row and disables Add again; the third tap below leaves Mail
        // as the only selection.
        tap(list, mailRow);
        assertFalse(((CheckBox) mailRow.findViewById(R.id.appSelected)).isChecked());
        assertFalse(addButton.isEnabled());
        tap(list, mailRow);
        addButton.performClick();
        idle();

        // The new selection is stored in front of the kept OLD, not after it.
        assertArrayEquals(new String[] {MAIL, OLD}, WhiteList.getWhiteListPackages(app));
        assertEquals(0.3f, mainIcon(main, MAIL).findViewById(R.id.appIcon).getAlpha(), 0f);
        // GAME was never selected, so its icon stays fully opaque.
        assertEquals(1f, mainIcon(main, GAME).findViewById(R.id.appIcon).getAlpha(), 0f);
        assertEquals(IgnoreListActivity.class.getName(),
                shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertTrue(add.isFinishing());
    }

    /** The add screen lists neither system apps nor this app, in the package manager's order. */
    @Test
    public void addScreenListsNeitherSystemAppsNorThisApp() {
        install(MAIL, "mail", false);
        install(GAME, "Game", false);
        // FLAG_SYSTEM marks this package as a system app, which the screen must leave out; the
        // test app itself is installed too and must also be absent.
        install("org.demo.sys", "Android System", false, ApplicationInfo.FLAG_SYSTEM);
        WhiteListAddAppActivity add = Robolectric.buildActivity(WhiteListAddAppActivity.class).setup().get();
        idle();
        // A sort by label would put "Game" before "mail" whether case counts or not, so this order
        // shows no sort.
        assertEquals("[mail, Game]", names(add.findViewById(R.id.allAppList)));
    }

    /** The kept list shows each installed kept app once: the add screen may store one twice. */
    @Test
    public void keptAppsListsInstalledOnesOnce() {
        install(MAIL, "Mail", false);
        // MAIL is stored twice around a package that is not installed; entries are separated by
        // semicolons.
        WhiteList.saveWhiteList(app, MAIL + ";org.demo.gone;" + MAIL);
        IgnoreListActivity kept = Robolectric.buildActivity(IgnoreListActivity.class).setup().get();
        idle();
        // One row: the copy is dropped and the uninstalled entry is not shown.
        assertEquals("[Mail]", names(kept.findViewById(R.id.whiteList)));
    }

    private void install(String pkg, String label, boolean isRunning) {
        install(pkg, label, isRunning, 0);
    }

    private void install(String pkg, String label, boolean isRunning, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel is the name the screens show and the text row() matches.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (isRunning) {
            running.add(new ActivityManager.RunningAppProcessInfo(pkg, 1000 + running.size(), new String[] {pkg}));
            shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(running);
        }
    }

    /** Starts the main screen and waits until its grid shows the running apps. */
    private MainActivity startMain(int apps) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Up to 250 rounds of 20 ms, about 5 s; appGrid may still be null until the screen has
        // built it.
        for (int i = 0; i < 250 && (main.appGrid == null || main.appGrid.getChildCount() < apps); i++) {
            Thread.sleep(20);
            idle();
        }
        // Fails both when the grid never reaches the count and when it shows more apps.
        assertEquals(apps, main.appGrid.getChildCount());
        return main;
    }

    private static View mainIcon(MainActivity main, String pkg) {
        GridView grid = main.appGrid;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each grid cell carries the package name in a TextView, used here as the key.
            TextView t = grid.getChildAt(i).findViewById(R.id.appPackageName);
            if (pkg.equals(t.getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError(pkg + " not on the main screen");
    }

    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.appName);
            if (name.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static String names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.appName)).getText().toString());
        }
        return names.toString();
    }

    private static void tap(ListView list, View row) {
        // Taking the row's position and item id from the list makes the click reach its
        // OnItemClickListener as a real tap would.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static void idle() {
        // Runs main-looper tasks due in the next 100 ms of fake time, not every queued task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
