package norlano.boost.android.phone.speed.booster.fast.c.ads;

/**
 * One loaded native ad waiting in a NativeAdManager pool.
 */
public class AdHolder {
    public com.facebook.a.k nativeAd;
}
