// Stand-in for the ad SDK's error logger; writes to the Android log.
package com.facebook.a.a.g;

import android.util.Log;

public final class e {
    private e() {
    }

    public static void a(Object error) {
        Log.w("AdSdk", String.valueOf(error));
    }
}
