package norlano.boost.android.phone.speed.booster.fast.util;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Watches the foreground package every few seconds and keeps the last one seen.
 */
public class BGIService extends Service {
    private static final long POLL_INTERVAL = 5000L;

    /** The last foreground package seen; ProtectedApps clears it for launchers. */
    static String lastPackage;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            String pkg = ProtectedApps.getForegroundPackage(BGIService.this);
            if (pkg != null) {
                setLastPackage(pkg);
            }
            handler.postDelayed(this, POLL_INTERVAL);
        }
    };

    public static void setLastPackage(String packageName) {
        lastPackage = packageName;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start restarts the polling instead of adding a second loop.
        handler.removeCallbacks(poll);
        handler.post(poll);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(poll);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
