/*
 * Builds the list of running apps a clean may close and adds up their memory. It walks every
 * running process and turns each new package into an AppInfo unless it is protected, white-listed
 * or not installed. Each process's PSS is credited to its first listed package. The sum goes into
 * a static field that getTasksMemory returns, so that call reflects the latest listing and is 0
 * before any.
 */
package norlano.boost.android.phone.speed.booster.fast.util2.process;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.text.format.Formatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import norlano.boost.android.phone.speed.booster.fast.prefs.WhiteList;
import norlano.boost.android.phone.speed.booster.fast.util.ProtectedApps;
import norlano.boost.android.phone.speed.booster.fast.util2.apps.AppInfo;

/**
 * Lists the running apps that may be closed, with the memory their processes use.
 */
public class TaskLister {
    /** Total bytes of the apps of the last listing. */
    private static long tasksMemory;

    /**
     * AppInfo of each running, installed package that is neither protected nor white-listed, each
     * once. A process's memory is counted for the first package it lists.
     */
    public static List listAllTasks(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();

        List<String> lastActive = new ArrayList<String>();
        // The current foreground package is handed to the protection check as the last active app.
        lastActive.add(ProtectedApps.getForegroundPackage(context));
        String[] kept = WhiteList.getWhiteListPackages(context);
        // With no stored white list, an empty list stands in, so contains below never meets null.
        List<String> whiteList = kept == null ? new ArrayList<String>() : Arrays.asList(kept);

        List<AppInfo> apps = new ArrayList<AppInfo>();
        Map<String, AppInfo> byPackage = new HashMap<String, AppInfo>();
        Map<String, Long> memory = new HashMap<String, Long>();
        Set<String> skipped = new HashSet<String>();
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            for (int i = 0; i < process.pkgList.length; i++) {
                String packageName = process.pkgList[i];
                AppInfo app = byPackage.get(packageName);
                if (app == null) {
                    // A package that failed once is found in skipped and not checked again for
                    // later processes.
                    if (skipped.contains(packageName)
                            || ProtectedApps.isProtected(context, packageName, lastActive)
                            || whiteList.contains(packageName)) {
                        // remembered so the checks run once per package
                        skipped.add(packageName);
                        continue;
                    }
                    try {
                        ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                        app = new AppInfo();
                        app.packageName = packageName;
                        app.appName = pm.getApplicationLabel(info).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        skipped.add(packageName);
                        continue;
                    }
                    // The package's memory starts at 0 here, so the addition below never unboxes a
                    // missing value.
                    byPackage.put(packageName, app);
                    memory.put(packageName, 0L);
                    apps.add(app);
                }
                // Only the first package of a process gets its memory, so a shared process is
                // counted once. For example, pkgList {a, b} at 40 MB adds 40 MB to a and nothing
                // to b. If the first package was skipped, that process adds nothing at all.
                if (i == 0) {
                    memory.put(packageName, memory.get(packageName) + getProcessMemory(am, process.pid));
                }
            }
        }

        long total = 0;
        for (AppInfo app : apps) {
            long bytes = memory.get(app.packageName);
            // formatFileSize turns the byte count into readable text, such as "40 MB", for the
            // list row.
            app.memoryText = Formatter.formatFileSize(context, bytes);
            total += bytes;
        }
        // This is overwritten on each call, so CleanAppsTask reads the total of the listing that
        // its own clean just made.
        tasksMemory = total;
        return apps;
    }

    /**
     * Total bytes of the apps that the last listAllTasks call returned.
     */
    public static long getTasksMemory() {
        return tasksMemory;
    }

    private static long getProcessMemory(ActivityManager am, int pid) {
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
        // A null answer counts the process as 0 bytes.
        if (infos == null) {
            return 0;
        }
        // getTotalPss reports kilobytes, and × 1024 gives bytes; for example 20480 KB becomes
        // 20971520 bytes.
        return infos[0].getTotalPss() * 1024L;
    }
}
