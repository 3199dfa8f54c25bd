// Stand-in for the ad SDK's native-ad broadcast receiver; it ignores every broadcast.
package com.facebook.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class p extends BroadcastReceiver {
    /** Whether it is registered. */
    public boolean a;
    public Context b;

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
