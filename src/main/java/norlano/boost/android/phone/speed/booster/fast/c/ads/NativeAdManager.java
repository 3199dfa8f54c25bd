package norlano.boost.android.phone.speed.booster.fast.c.ads;

import android.content.Context;

import com.facebook.a.AdLoadListener;
import com.facebook.a.k;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import norlano.boost.android.phone.speed.booster.fast.remoteconfig.FacebookPlacementIds;
import norlano.boost.android.phone.speed.booster.fast.util2.PushAdTask;
import norlano.boost.android.phone.speed.booster.fast.util2.PushBoostTask;

/**
 * Pools of loaded native ads, one queue per placement id. Screens take ads out; requestAd fills
 * the pools and, for the push placements, starts the notification task once the request ends.
 */
public class NativeAdManager {
    private static final Map<String, LinkedList<AdHolder>> pools = new HashMap<String, LinkedList<AdHolder>>();

    /**
     * Removes and returns the next pooled ad of the placement, or null.
     */
    public static k takeAd(String placementId) {
        AdHolder holder = pollAdHolder(placementId);
        return holder == null ? null : holder.nativeAd;
    }

    /**
     * Removes and returns the next pooled holder of the placement, or null.
     */
    public static synchronized AdHolder pollAdHolder(String placementId) {
        LinkedList<AdHolder> pool = pools.get(placementId);
        return pool == null ? null : pool.poll();
    }

    private static synchronized void addAdHolder(String placementId, AdHolder holder) {
        LinkedList<AdHolder> pool = pools.get(placementId);
        if (pool == null) {
            pool = new LinkedList<AdHolder>();
            pools.put(placementId, pool);
        }
        pool.add(holder);
    }

    private static synchronized boolean isPoolEmpty(String placementId) {
        LinkedList<AdHolder> pool = pools.get(placementId);
        return pool == null || pool.isEmpty();
    }

    /**
     * Requests one ad for the placement; a loaded ad goes into its pool.
     */
    public void requestAd(Context context, String placementId) {
        k ad = new k(context, placementId);
        ad.setAdListener(new RequestListener(context.getApplicationContext(), placementId));
        ad.loadAd();
    }

    /**
     * Requests the boost-result placements whose pools are empty.
     */
    public static void refreshBoostAd(Context context) {
        String r1Id = FacebookPlacementIds.getR1Id(context);
        if (isPoolEmpty(r1Id)) {
            new NativeAdManager().requestAd(context, r1Id);
        }
        String r2Id = FacebookPlacementIds.getR2Id(context);
        if (isPoolEmpty(r2Id)) {
            new NativeAdManager().requestAd(context, r2Id);
        }
    }

    /**
     * Pools a loaded ad; loaded or not, starts the push task that belongs to the placement.
     */
    private static final class RequestListener implements AdLoadListener {
        private final Context context;
        private final String placementId;

        RequestListener(Context context, String placementId) {
            this.context = context;
            this.placementId = placementId;
        }

        @Override
        public void onAdLoaded(k ad) {
            AdHolder holder = new AdHolder();
            holder.nativeAd = ad;
            addAdHolder(placementId, holder);
            onRequestEnded();
        }

        @Override
        public void onError(k ad) {
            onRequestEnded();
        }

        private void onRequestEnded() {
            if (placementId.equals(FacebookPlacementIds.getPr1Id(context))) {
                new Thread(new PushBoostTask(context)).start();
            } else if (placementId.equals(FacebookPlacementIds.getP1Id(context))) {
                new Thread(new PushAdTask(context)).start();
            }
        }
    }
}
