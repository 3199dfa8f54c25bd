// Stand-in for the ad SDK's app-event logger (activate/deactivate); there is no SDK, so both do nothing.
package com.facebook.b;

import android.content.Context;

public final class a_2 {
    private a_2() {
    }

    /** App activated: nothing to log. */
    public static void a(Context context) {
    }

    /** App deactivated: nothing to log. */
    public static void b(Context context) {
    }
}
