// Stand-in for the support library's local broadcast manager; only unregistering is used.
package android.support.v4.a;

import android.content.BroadcastReceiver;
import android.content.Context;

import java.util.HashSet;

public final class e {
    private static final Object LOCK = new Object();
    private static e instance;
    /** Registered receivers. */
    private final HashSet<BroadcastReceiver> receivers = new HashSet<BroadcastReceiver>();

    private e() {
    }

    /** The one instance of the process. */
    public static e a(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new e();
            }
            return instance;
        }
    }

    /** Unregisters the receiver. */
    public void a(BroadcastReceiver receiver) {
        synchronized (receivers) {
            receivers.remove(receiver);
        }
    }
}
