/*
 * Robolectric test of TaskLister.listAllTasks, which turns running processes into AppInfo entries.
 * It installs packages, whitelists two, registers one as a home app and marks one as recently
 * used. It then reports nine processes that cover each case and checks the result. Only installed,
 * unprotected apps should remain, each listed once, in the order first seen.
 */
package norlano.boost.android.phone.speed.booster.fast.util2.process;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import norlano.boost.android.phone.speed.booster.fast.prefs.WhiteList;
import norlano.boost.android.phone.speed.booster.fast.util.ProtectedApps;
import norlano.boost.android.phone.speed.booster.fast.util2.apps.AppInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

@RunWith(RobolectricTestRunner.class)
public class TaskListerTest {

    @Test
    public void listsRunningInstalledAppsOnceExceptProtectedKeptAndGone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Home apps are looked up once: let this test's be found.
        Field launchers = ProtectedApps.class.getDeclaredField("launcherPackages");
        launchers.setAccessible(true);
        // Clearing the cached value makes the next lookup find the home package registered below.
        launchers.set(null, null);
        for (String pkg : new String[] {"com.example.mail", "com.example.game", "com.android.chrome",
                "com.example.kept", "com.example.kept2", "com.example.home", "com.example.front"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            // Labels drop the 12-character prefix, so com.example.mail becomes mail and
            // com.android.chrome becomes chrome.
            info.applicationInfo.nonLocalizedLabel = pkg.substring(12);
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // A semicolon-separated package list; both entries are left out of the result.
        WhiteList.saveWhiteList(app, "com.example.kept;com.example.kept2");
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.home";
        home.activityInfo.name = "com.example.home.Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        long now = System.currentTimeMillis();
        // A daily usage entry last used 1 s ago makes com.example.front the last-used app, so it
        // is left out.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                UsageStatsBuilder.newBuilder().setPackageName("com.example.front").setFirstTimeStamp(now - 60000)
                        .setLastTimeStamp(now - 1000).setLastTimeUsed(now - 1000).build());
        // gone: not installed; chrome: protected list; home: launcher; front: last used
        String[][] pkgLists = {{"com.example.mail", "com.example.gone"}, {"com.android.chrome"},
                {"com.example.kept"}, {"com.example.mail"}, {"com.example.kept2"}, {"com.example.home"},
                {"com.example.front"}, {app.getPackageName()}, {"com.example.game"}};
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String[] pkgs : pkgLists) {
            // Each process gets pid 100 plus its index and is named after its first package;
            // com.example.mail appears in two processes.
            processes.add(new ActivityManager.RunningAppProcessInfo(pkgs[0], 100 + processes.size(), pkgs));
        }
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(processes);

        List<String> listed = new ArrayList<>();
        for (Object o : TaskLister.listAllTasks(app)) {
            AppInfo info = (AppInfo) o;
            listed.add(info.packageName + "/" + info.appName + "/" + info.memoryText);
        }
        // mail is listed once even though two processes hold it, and ahead of game as in the
        // process order; the test's own package is excluded as well, and 0 B is the memory text
        // expected for each.
        assertEquals(Arrays.asList("com.example.mail/mail/0 B", "com.example.game/game/0 B"), listed);
    }
}
