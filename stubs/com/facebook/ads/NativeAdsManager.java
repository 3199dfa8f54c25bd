// Stand-in for the ad SDK's native-ads manager; it never fills: every load ends in onAdError.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {
    /** Loaded ads (NativeAd); always empty. */
    public List nativeAds = new ArrayList();
    /** Rotation index, kept by the caller. */
    public int currentAdIndex;
    private Listener listener;

    public interface Listener {
        void onAdsLoaded();

        void onAdError();
    }

    public NativeAdsManager(Context context, String placementId, int count) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** No ads: posts onAdError on the main looper. */
    public void loadAds() {
        final Listener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onAdError();
            }
        });
    }
}
