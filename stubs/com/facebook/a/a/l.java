// Stand-in for the ad SDK's impression tracker; it tracks nothing.
package com.facebook.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.View;

public class l {
    /** Whether the screen-state receiver is registered. */
    public boolean g;
    public Context b;
    public BroadcastReceiver f_3;
    /** Whether tracking is on. */
    public boolean c;
    /** The tracked view. */
    public View d;
    public Object e_3;

    /** Stops tracking: nothing to stop. */
    public void d() {
    }

    /** Releases the tracked view: nothing to release. */
    public static void a(View view) {
    }
}
