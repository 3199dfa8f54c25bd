// Stand-in for the support library's local broadcast manager; only unregistering is used.
package android.support.v4.a;

import android.content.BroadcastReceiver;
import android.content.Context;

public final class e {
    private static final e instance = new e();

    private e() {
    }

    /** The one instance of the process. */
    public static e a(Context context) {
        return instance;
    }

    /** Unregisters the receiver; nothing registers here, so there is nothing to remove. */
    public void a(BroadcastReceiver receiver) {
    }
}
