// Stand-in for the ad SDK's error-report builder; makes a message string.
package com.facebook.a.a.g;

import android.util.Log;

public final class b_2 {
    private b_2() {
    }

    public static String a(Throwable error, String message) {
        return message + "\n" + Log.getStackTraceString(error);
    }
}
