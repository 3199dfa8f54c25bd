import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts one activity or service of the app under Robolectric, the way the system would:
 *   mvn -q test -Dtest=Start -Dstart=MainActivity [-Daction=ACTION] [-Dapps=com.a.b,com.c.d]
 * -Dapps installs those packages and lists them as running processes first, since a phone has other apps.
 * Prints every visible TextView and Button and writes target/start-NAME.png.
 * Not matched by surefire's default includes (Test*, *Test, *Tests, *TestCase), so `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        String name = System.getProperty("start", "MainActivity");
        Class<?> cls = Class.forName(name.startsWith(pkg) ? name : pkg + "." + name);
        installApps(System.getProperty("apps", ""));
        bindableServices(pkg);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // As a launcher does, the intent carries the bounds of the icon that was tapped.
        intent.setSourceBounds(new Rect(100, 300, 244, 444));
        String action = System.getProperty("action", "");
        if (!action.isEmpty()) {
            intent.setAction(action);
        }
        if (Service.class.isAssignableFrom(cls)) {
            Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1);
            runLooper();
            System.out.println("[start] service " + cls.getName() + " started");
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                return;
            }
            cls = Class.forName(next.getComponent().getClassName());
            intent = next;
        }
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).create();
        // A phone always holds a sticky battery broadcast (here 80 %, charging) and hands it to a new
        // receiver after onCreate returns; Robolectric would hand it over inside registerReceiver.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 80);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        Activity activity = controller.start().postCreate(null).resume().visible().get();
        runLooper();

        View decor = activity.getWindow().getDecorView();
        System.out.println("[start] " + cls.getName());
        dump(decor);
        int w = decor.getWidth();
        int h = decor.getHeight();
        if (w == 0 || h == 0) {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            w = dm.widthPixels;
            h = dm.heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("start.buildDir", "target"), "start-" + cls.getSimpleName() + ".png");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("[start] wrote " + out.getAbsolutePath() + " (" + w + "x" + h + ")");
    }

    /** Installs each package with its name as label and lists them all as running processes. */
    private static void installApps(String apps) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        int pid = 1000;
        for (String app : apps.split(",")) {
            if (app.trim().isEmpty()) {
                continue;
            }
            PackageInfo info = new PackageInfo();
            info.packageName = app.trim();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = info.packageName.substring(info.packageName.lastIndexOf('.') + 1);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
            ActivityManager.RunningAppProcessInfo process =
                    new ActivityManager.RunningAppProcessInfo(info.packageName, pid++, new String[] {info.packageName});
            processes.add(process);
        }
        if (!processes.isEmpty()) {
            ActivityManager am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
            shadowOf(am).setProcesses(processes);
        }
    }

    /** The app's own services, ready to be bound as the system would bind them. */
    private static void bindableServices(String pkg) throws Exception {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_SERVICES);
        for (ServiceInfo service : info.services) {
            if (service.permission != null) {
                continue; // bound by the system only
            }
            Class<? extends Service> cls = Class.forName(service.name).asSubclass(Service.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
            IBinder binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
            if (binder != null) {
                shadowOf(RuntimeEnvironment.getApplication())
                        .setComponentNameAndServiceForBindService(new ComponentName(pkg, service.name), binder);
            }
        }
    }

    /** Lets worker threads finish and the main looper's clock run on for two seconds. */
    private static void runLooper() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private static void dump(View v) {
        if (v instanceof TextView && v.isShown()) {
            String kind = v instanceof Button ? "Button" : "TextView";
            System.out.println("[start] " + kind + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i));
            }
        }
    }
}
