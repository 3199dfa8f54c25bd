package norlano.boost.android.phone.speed.booster.fast.util2.apps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * One app shown in the lists: package, label, memory text and a lazily loaded icon.
 */
public class AppInfo {
    public String packageName;
    public String appName;
    public String memoryText;
    public Drawable icon;

    /**
     * Returns the kept icon, loading it from the PackageManager first when there is none. Null
     * when the package is not installed.
     */
    public Drawable loadIcon(Context context) {
        if (icon == null) {
            try {
                icon = context.getPackageManager().getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return icon;
    }
}
