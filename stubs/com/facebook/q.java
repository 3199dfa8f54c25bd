// Stand-in for the ad SDK's initializer; there is no SDK, so it does nothing.
package com.facebook;

import android.content.Context;

public final class q {
    private q() {
    }

    /** SDK initialisation: nothing to do. */
    public static void a(Context context) {
    }
}
