package norlano.boost.android.phone.speed.booster.fast.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bound by QuickBoostActivity, which runs CleanAppsTask on it. The result goes to
 * cleanCallback.
 */
public class CleanningService extends Service {

    public TickListener cleanCallback;

    @Override
    public IBinder onBind(Intent intent) {
        return new CleaningBinder(this);
    }
}
