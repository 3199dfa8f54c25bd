/*
 * Holds a process-wide instance with a context for listing installed package names, plus a static
 * screen-height lookup. getInstance keeps the context given on the first call; later calls return
 * that same instance and ignore their argument.
 */
package norlano.boost.android.phone.speed.booster.fast.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public final class SystemInfo {

    private static SystemInfo instance = null;
    
    public Context context = null;

    private SystemInfo(Context context) {
        this.context = context;
    }

    public static SystemInfo getInstance(Context context) {
        // Created lazily on first request; the stored context is never replaced.
        if (instance == null) {
            instance = new SystemInfo(context);
        }
        return instance;
    }

    /**
     * 获取所有安装的应用程序的包名
     * @return 所有已安装的应用程序的包名
     */
    public final List getInstalledPackageNames() {
        PackageManager pm = context.getPackageManager();
        // Flag 0 requests basic package info only, enough for package names.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        List<String> packageNameList = new ArrayList<String>();
        for (PackageInfo info : packageInfos) {
            packageNameList.add(info.packageName);
        }
        return packageNameList;
      }
    
    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Height in pixels from the default display's metrics.
        return outMetrics.heightPixels;
    }
}
