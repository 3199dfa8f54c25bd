/*
 * Pairs an analytics pause or resume call with a call into an external helper, in fixed order for
 * start and stop.
 */
package norlano.boost.android.phone.speed.booster.fast.util2;

import android.content.Context;

import norlano.boost.android.phone.speed.booster.fast.remoteconfig.UmengConfig;

public final class CleanupLauncher {
    public static void startCleanupServices(Context context) {
        UmengConfig.onPause(context);
        com.facebook.b.a_2.b(context);
    }
    
    public static void stopCleanupServices(Context context) {
        UmengConfig.onResume(context);
        com.facebook.b.a_2.a(context);
    }
}
