/*
 * Shows a full-screen popup with one native ad, or a banner when no usable native ad is available.
 * onCreate takes an ad from one placement queue, falls back to a second, and keeps it only while
 * its b() returns true. When it has an ad, it fills the popup views, preferring the texts and
 * image bytes saved under "fbad_Notify" over the ad's own values. The activity finishes as soon as
 * it pauses, and onDestroy recycles the decoded bitmaps and unregisters the ad's receivers.
 */
package norlano.boost.android.phone.speed.booster.fast;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.a.a.l;
import com.facebook.a.k;
import com.facebook.a.p;
import com.google.android.gms.ads.AdListener;

import norlano.boost.android.phone.speed.booster.fast.util2.BitmapUtils;
import norlano.boost.android.phone.speed.booster.fast.util2.CleanupLauncher;
import norlano.boost.android.phone.speed.booster.fast.c.ads.AdData;
import norlano.boost.android.phone.speed.booster.fast.c.ads.AdHolder;
import norlano.boost.android.phone.speed.booster.fast.c.ads.BannerCache;
import norlano.boost.android.phone.speed.booster.fast.c.ads.NativeAdManager;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.FacebookPlacementIds;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.UmengConfig;
import norlano.boost.android.phone.speed.booster.fast.view.CustomImageView;

public class NotifyAdActivity extends Activity {
    /**
     * Package-private so the anonymous AdListener in onCreate can switch these views once the
     * banner has loaded.
     */
    FrameLayout adBannerContainer;
    ImageView loadingView;
    ImageView loadingBgView;
    private Button adInstallButton;
    private ImageView adIcon;
    private CustomImageView adBanner;
    private TextView adTitle;
    private TextView adDescription;
    private LinearLayout resultPopup;
    private k nativeAd;
    /**
     * Saved copy of the ad's content; it may be null, so every use below checks for that first.
     */
    private AdData adData;
    /**
     * Decoded here from adData, so the activity owns these bitmaps and recycles them in onDestroy.
     */
    private Bitmap adBannerBitmap;
    private Bitmap adIconBitmap;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_ad);
        UmengConfig.logEvent(this, "NotifyAd_Create");
        resultPopup = (LinearLayout) findViewById(R.id.result_popup);
        adBannerContainer = (FrameLayout) findViewById(R.id.fl_admob_banner);
        resultPopup.setVisibility(View.GONE);
        adBannerContainer.setVisibility(View.GONE);
        resultPopup.setVisibility(View.VISIBLE);

        this.adData = new AdData();
        this.adData = AdData.load(this, "fbad_Notify");
        // First choice is the ad taken from the queue for the first placement id.
        this.nativeAd = NativeAdManager.takeAd(FacebookPlacementIds.getP1Id(getApplicationContext()));
        if (nativeAd != null)
            nativeAd.b();
        // Fall back to the second placement only when the first gave no ad or its b() is false.
        if (this.nativeAd == null || !this.nativeAd.b()) {
            AdHolder adHolder = NativeAdManager
                    .pollAdHolder(FacebookPlacementIds.getP2Id(getApplicationContext()));
            if (adHolder != null) {
                this.nativeAd = adHolder.nativeAd;
                if (nativeAd != null)
                    nativeAd.b();
            }
        }
        // Neither source produced an ad whose b() is true, so the banner path is used instead of
        // the popup.
        if (this.nativeAd == null || !this.nativeAd.b()) {
            this.resultPopup.setVisibility(View.GONE);
            this.adBannerContainer.setVisibility(View.VISIBLE);
            this.loadingView = (ImageView) findViewById(R.id.iv_ad_loading);
            this.loadingBgView = (ImageView) findViewById(R.id.iv_ad_loading_bg);
            this.loadingView.setImageResource(R.drawable.notify_ad_loading);
            AnimationDrawable animation = (AnimationDrawable) this.loadingView
                    .getDrawable();
            // The cast yields null if the resource set no drawable, so the animation is started
            // only when one exists.
            if (animation != null)
                animation.start();
            // The loading images are hidden only in onAdLoaded, so if the banner fails to load the
            // loading animation keeps running until the activity finishes.
            BannerCache
                    .show(getApplicationContext(), this.adBannerContainer, "p",
                            new AdListener() {

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    loadingView.setVisibility(View.GONE);
                                    loadingBgView.setVisibility(View.GONE);
                                    adBannerContainer.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                }

                            });
        } else {

            resultPopup = (LinearLayout) findViewById(R.id.result_popup);
            // Tapping anywhere on the popup closes the activity.
            resultPopup.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    finish();
                }
            });

            adBanner = (CustomImageView) findViewById(R.id.ad_banner);
            adIcon = (ImageView) findViewById(R.id.ad_icon);
            adTitle = (TextView) findViewById(R.id.ad_title);
            adDescription = (TextView) findViewById(R.id.ad_description);
            adInstallButton = (Button) findViewById(R.id.ad_install);

            // A saved image wins only if it decodes: for example, non-empty bytes that
            // BitmapUtils.toBitmap cannot decode return null and fall back to the ad's d() image.
            // The bytes are dropped either way once used.
            if (adData != null && adData.bannerBytes != null && adData.bannerBytes.length != 0) {
                adBannerBitmap = BitmapUtils.toBitmap(adData.bannerBytes);
                if (adBannerBitmap == null)
                    k.a(this.nativeAd.d(), adBanner);
                else
                    adBanner.setImageBitmap(adBannerBitmap);
                adData.bannerBytes = null;
            } else
                k.a(this.nativeAd.d(), adBanner);
            if (adData != null && adData.iconBytes != null && adData.iconBytes.length != 0) {
                adIconBitmap = BitmapUtils.toBitmap(adData.iconBytes);
                if (adIconBitmap == null)
                    k.a(this.nativeAd.c(), adIcon);
                else
                    adIcon.setImageBitmap(adIconBitmap);
                adData.iconBytes = null;
            } else
                k.a(this.nativeAd.c(), adIcon);
            // A null, empty or whitespace-only saved title falls back to the ad's e() text; the
            // description and button below follow the same rule.
            if (adData != null && adData.title != null
                    && !"".equals(adData.title.trim()))
                adTitle.setText(adData.title);
            else
                adTitle.setText(this.nativeAd.e());
            if (adData != null && adData.description != null
                    && !"".equals(adData.description.trim()))
                adDescription.setText(adData.description);
            else
                adDescription.setText(this.nativeAd.f());
            if (adData != null && adData.callToAction != null
                    && !"".equals(adData.callToAction.trim()))
                adInstallButton.setText(adData.callToAction);
            else
                adInstallButton.setText(this.nativeAd.g());
            // Called only after every child view is filled, with the whole popup as the argument.
            this.nativeAd.a(this.resultPopup);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity are consumed and never close it; only a popup click or a
        // pause does.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Only bitmaps decoded here are recycled, and only if nothing has recycled them already.
        // The views are cleared next.
        if (adBannerBitmap != null && !adBannerBitmap.isRecycled()) {
            adBannerBitmap.recycle();
            adBannerBitmap = null;
        }
        if (adIconBitmap != null && !adIconBitmap.isRecycled()) {
            adIconBitmap.recycle();
            adIconBitmap = null;
        }
        BitmapUtils.clearImage(adBanner);
        BitmapUtils.clearImage(adIcon);
        if (nativeAd != null) {
            nativeAd.i();
            // Release the native ad's broadcast receiver and view tracker
            k ad = this.nativeAd;
            // The receiver is unregistered only when its a flag is set. Any exception is ignored,
            // and the reference is dropped in either case.
            if (ad.e_3 != null) {
                p receiver = ad.e_3;
                if (receiver.a) {
                    try {
                        LocalBroadcastManager.getInstance(k.d(receiver.b)).unregisterReceiver(receiver);
                    } catch (Exception ignored) {
                    }
                }
                ad.e_3 = null;
            }
            if (ad.c != null) {
                l tracker = ad.c;
                // Unregistering is skipped when g is false. On failure the error is logged and g
                // stays true.
                if (tracker.g) {
                    try {
                        tracker.b.unregisterReceiver(tracker.f_3);
                        tracker.g = false;
                    } catch (Exception ex) {
                        com.facebook.a.a.g.e.a(com.facebook.a.a.g.b_2.a(ex,
                                "Error unregistering screen state receiever"));
                    }
                }
                if (tracker.c) {
                    tracker.d();
                    l.a(tracker.d);
                    tracker.e_3 = null;
                    tracker.c = false;
                }
                ad.c = null;
            }
            // Dropping the reference keeps a destroyed activity from reusing the ad.
            nativeAd = null;
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CleanupLauncher.startCleanupServices(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CleanupLauncher.stopCleanupServices(this);
        // Leaving the foreground closes the popup, so it is never shown again on resume.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
