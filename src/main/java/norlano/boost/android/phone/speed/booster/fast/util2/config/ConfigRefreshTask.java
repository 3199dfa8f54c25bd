package norlano.boost.android.phone.speed.booster.fast.util2.config;

import android.content.Context;

import norlano.boost.android.phone.speed.booster.fast.remoteconfig.JsonConfig;

/**
 * Refreshes the remote config; run it on a worker thread.
 */
public final class ConfigRefreshTask implements Runnable {
    private final Context context;

    public ConfigRefreshTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        JsonConfig.update(context);
    }
}
