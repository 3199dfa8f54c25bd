/*
 * Watches CLOSE_SYSTEM_DIALOGS broadcasts and cancels the session only for the home-key reason. It
 * cancels through the context captured at construction, not the one the broadcast delivers.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The home key (CLOSE_SYSTEM_DIALOGS with reason "homekey") cancels the cleaning session.
 */
public final class CloseSystemDialogsReceiver extends BroadcastReceiver {
    final ActivityTransition transition;
    /**
     * Kept so that cancel starts the main screen from the same context, whatever context onReceive
     * is handed.
     */
    final Context context;

    public CloseSystemDialogsReceiver(ActivityTransition transition, Context context) {
        this.transition = transition;
        this.context = context;
    }

    @Override
    public final void onReceive(Context receiverContext, Intent intent) {
        // A missing reason extra gives null, and other reasons such as recentapps do not match, so
        // the session continues.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && "homekey".equals(intent.getStringExtra("reason"))) {
            transition.cancel(context);
        }
    }
}
