// Stand-in for the native ad's load listener of the ad SDK.
package com.facebook.a;

public interface AdLoadListener {
    void onAdLoaded(k ad);

    void onError(k ad);
}
