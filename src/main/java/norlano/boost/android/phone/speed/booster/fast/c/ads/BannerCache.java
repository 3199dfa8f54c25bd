package norlano.boost.android.phone.speed.booster.fast.c.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

/**
 * One banner view per key, kept across screens so a preloaded banner can be shown later.
 */
public class BannerCache {
    private static final Map<String, AdView> banners = new HashMap<String, AdView>();

    /**
     * Puts the banner of key into container, then loads it with listener.
     */
    public static void show(Context context, FrameLayout container, String key, AdListener listener) {
        AdView adView = getAdView(context, key);
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView);
        adView.setAdListener(listener);
        adView.loadAd();
    }

    /**
     * Loads the banner of key without showing it. listener may be null.
     */
    public static void preload(Context context, String key, AdListener listener) {
        AdView adView = getAdView(context, key);
        adView.setAdListener(listener);
        adView.loadAd();
    }

    private static AdView getAdView(Context context, String key) {
        AdView adView = banners.get(key);
        if (adView == null) {
            adView = new AdView(context.getApplicationContext());
            banners.put(key, adView);
        }
        return adView;
    }
}
