package norlano.boost.android.phone.speed.booster.fast.util2.apps;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import norlano.boost.android.phone.speed.booster.fast.prefs.WhiteList;
import norlano.boost.android.phone.speed.booster.fast.util2.process.TaskLister;

/**
 * Builds the app lists of the white-list screens and closes the running apps.
 */
public class AppListLoader {

    /**
     * AppInfo of each kept (white-listed) package that is installed, each once, in stored order.
     */
    public static List load(Context context) {
        List<AppInfo> apps = new ArrayList<AppInfo>();
        String[] packages = WhiteList.getWhiteListPackages(context);
        if (packages == null) {
            return apps;
        }
        PackageManager pm = context.getPackageManager();
        Set<String> seen = new HashSet<String>();
        for (String packageName : packages) {
            if (!seen.add(packageName)) {
                continue;
            }
            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                AppInfo app = new AppInfo();
                app.packageName = packageName;
                app.appName = pm.getApplicationLabel(info).toString();
                apps.add(app);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed any more
            }
        }
        return apps;
    }

    /**
     * AppInfo of the installed apps that are neither system apps nor this app.
     */
    public static List getInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AppInfo> apps = new ArrayList<AppInfo>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || info.packageName.equals(context.getPackageName())) {
                continue;
            }
            AppInfo app = new AppInfo();
            app.packageName = info.packageName;
            app.appName = pm.getApplicationLabel(info).toString();
            apps.add(app);
        }
        return apps;
    }

    /**
     * Asks the system to close each app that TaskLister lists.
     */
    public static void cleanRunningApps(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (Object app : TaskLister.listAllTasks(context)) {
            am.killBackgroundProcesses(((AppInfo) app).packageName);
        }
    }
}
