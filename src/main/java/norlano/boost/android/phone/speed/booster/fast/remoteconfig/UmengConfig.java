package norlano.boost.android.phone.speed.booster.fast.remoteconfig;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics SDK: nothing is sent anywhere, events are only written to the log
 * (tag "UmengConfig").
 */
public final class UmengConfig {
    private static final String TAG = "UmengConfig";

    public static void initUmeng(Context context) {
        Log.d(TAG, "init");
    }

    public static void logEvent(Context context, String event) {
        Log.d(TAG, event);
    }

    public static void logEventWithParams(Context context, String event, Map<String, String> params) {
        Log.d(TAG, event + " " + params);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }
}
