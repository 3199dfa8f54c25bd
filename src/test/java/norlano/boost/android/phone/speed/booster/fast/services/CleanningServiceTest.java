package norlano.boost.android.phone.speed.booster.fast.services;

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
import android.os.AsyncTask;
import android.os.Looper;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import norlano.boost.android.phone.speed.booster.fast.prefs.WhiteList;
import norlano.boost.android.phone.speed.booster.fast.util.ProtectedApps;
import norlano.boost.android.phone.speed.booster.fast.util2.process.TaskLister;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

@RunWith(RobolectricTestRunner.class)
public class CleanningServiceTest {
    private static final String GAME = "org.demo.game", KEPT = "org.demo.kept", HOME = "org.demo.home",
            RECENT = "org.demo.recent", GONE = "org.demo.gone", CHROME = "com.android.chrome";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityManager am = app.getSystemService(ActivityManager.class);
    private final List<Long> ticks = new ArrayList<>();
    private CleanningService service;

    @Before
    public void setUp() throws Exception {
        Field f = ProtectedApps.class.getDeclaredField("launcherPackages");
        f.setAccessible(true);
        f.set(null, null);
        Intent intent = new Intent(app, CleanningService.class);
        service = ((CleaningBinder) Robolectric.buildService(CleanningService.class, intent).create().get()
                .onBind(intent)).service;
    }

    /**
     * Only running, installed apps that are neither protected (listed, home launcher, last used, this app)
     * nor kept are closed; the size reaches the callback. The shadow keeps only the last package killed,
     * so the app to close comes first: any spared app closed after it would show instead.
     */
    @Test
    public void closesOnlyAppsNeitherProtectedNorKept() throws Exception {
        for (String pkg : new String[] {GAME, KEPT, HOME, RECENT, CHROME}) {
            install(pkg);
        }
        WhiteList.saveWhiteList(app, "org.demo.other;" + KEPT);
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = HOME;
        home.activityInfo.name = HOME + ".Home";
        home.isDefault = true;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        long now = System.currentTimeMillis();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                UsageStatsBuilder.newBuilder().setPackageName(RECENT).setFirstTimeStamp(now - 60000)
                        .setLastTimeStamp(now - 1000).setLastTimeUsed(now - 1000).build());
        running(GAME, KEPT, HOME, RECENT, CHROME, app.getPackageName(), GONE);
        service.cleanCallback = size -> ticks.add(size);

        run();
        assertEquals(GAME, shadowOf(am).getBackgroundPackage());
        assertEquals(1, ticks.size());
        assertEquals(TaskLister.getTasksMemory(), (long) ticks.get(0));
    }

    /** When the screen has gone (callback cleared on disconnect), the task still closes the apps. */
    @Test
    public void withoutCallbackStillCloses() throws Exception {
        install(GAME);
        running(GAME);
        run();
        assertEquals(GAME, shadowOf(am).getBackgroundPackage());
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void running(String... pkgs) {
        List<ActivityManager.RunningAppProcessInfo> procs = new ArrayList<>();
        for (String pkg : pkgs) {
            procs.add(new ActivityManager.RunningAppProcessInfo(pkg, 1000 + procs.size(), new String[] {pkg}));
        }
        shadowOf(am).setProcesses(procs);
    }

    /** As QuickBoostActivity runs it on connection; waits for the pool thread and onPostExecute. */
    @SuppressWarnings("unchecked")
    private void run() throws Exception {
        AsyncTask task = new CleanningService$1(service);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        for (int i = 0; i < 250 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
    }
}
