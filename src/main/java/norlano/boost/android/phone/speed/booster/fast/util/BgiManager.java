package norlano.boost.android.phone.speed.booster.fast.util;

import android.content.Context;

import norlano.boost.android.phone.speed.booster.fast.remoteconfig.ConfigValues;

/**
 * Whether BGIService (the foreground-package watcher) should run.
 */
public final class BgiManager {
    private static BgiManager instance;

    public final Config config = new Config();

    private BgiManager() {
    }

    /**
     * The one instance; config.enabled is read again from the remote config on every call, so a
     * refreshed config takes effect on the next start command of LockScreenService.
     */
    public static synchronized BgiManager getInstance(Context context) {
        if (instance == null) {
            instance = new BgiManager();
        }
        instance.config.enabled = ConfigValues.isBgiEnabled(context);
        return instance;
    }

    public static final class Config {
        public boolean enabled;
    }
}
