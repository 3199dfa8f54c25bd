package norlano.boost.android.phone.speed.booster.fast.c.ads;

import android.content.Context;

import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAdsManager;

import norlano.boost.android.phone.speed.booster.fast.ChargingLockActivity;

/**
 * Native ads of the charging screen. Tells the screen's status handler 9 when they have loaded
 * and 11 when the load failed.
 */
public class AdLoader implements AdListener {
    private NativeAdsManager loadedManager;

    /**
     * The manager of the last successful load, or null until one has loaded.
     */
    public NativeAdsManager getNativeAdsManager() {
        return loadedManager;
    }

    public void loadAds(Context context, String placementId) {
        NativeAdsManager manager = new NativeAdsManager(context, placementId, 3);
        manager.setListener(new ManagerListener(manager));
        manager.loadAds();
    }

    private static void sendStatus(int what) {
        ChargingLockActivity.getStatusHandler().sendEmptyMessage(what);
    }

    private final class ManagerListener implements NativeAdsManager.Listener {
        private final NativeAdsManager manager;

        ManagerListener(NativeAdsManager manager) {
            this.manager = manager;
        }

        @Override
        public void onAdsLoaded() {
            loadedManager = manager;
            sendStatus(9);
        }

        @Override
        public void onAdError() {
            sendStatus(11);
        }
    }
}
