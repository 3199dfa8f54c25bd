/*
 * Runs a memory cleanup on a worker thread while an icon spins for 4 seconds, then shows how much
 * memory was released. Below that, it shows a native ad or a banner, using the same two-queue
 * lookup and saved-data preference as the ad popup but with the "fbad_NotifyBoost" key. The static
 * finishAllowed flag is false from the end of onCreate until the animation ends or the activity
 * pauses. Touches close the screen only while the flag is true, and isFinishAllowed lets other
 * classes read it.
 */
package norlano.boost.android.phone.speed.booster.fast;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.a.k;

import norlano.boost.android.phone.speed.booster.fast.prefs.EventTimes;
import norlano.boost.android.phone.speed.booster.fast.util2.BitmapUtils;
import norlano.boost.android.phone.speed.booster.fast.util2.CleanupLauncher;
import norlano.boost.android.phone.speed.booster.fast.util2.MemoryUtils;
import norlano.boost.android.phone.speed.booster.fast.util2.NotificationUtils;
import norlano.boost.android.phone.speed.booster.fast.util2.apps.AppListLoader;
import norlano.boost.android.phone.speed.booster.fast.c.ads.AdData;
import norlano.boost.android.phone.speed.booster.fast.c.ads.AdHolder;
import norlano.boost.android.phone.speed.booster.fast.c.ads.BannerCache;
import norlano.boost.android.phone.speed.booster.fast.c.ads.NativeAdManager;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.FacebookPlacementIds;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.UmengConfig;
import norlano.boost.android.phone.speed.booster.fast.view.CustomImageView;

public class NotifyBoostResultActivity extends Activity {
    /**
     * Static, so it is shared by every instance and outlives this one; it is set back to true in
     * onAnimationEnd and onPause.
     */
    static boolean finishAllowed = true;
    private FrameLayout bannerContainer;
    private Button adInstallButton;
    private ImageView adIcon;
    private CustomImageView adBanner;
    private TextView adName;
    private TextView adDescription;
    private LinearLayout adLayout;
    private k nativeAd;
    private AdData adData;
    private Bitmap adBannerBitmap;
    private Bitmap adIconBitmap;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_boost_result);
        // Removes the notification with id 1.
        NotificationUtils.cancelNotification(this, 1);
        UmengConfig.logEvent(this, "NofifyBoost_Create");
        adLayout = (LinearLayout) findViewById(R.id.ad_layout);
        bannerContainer = (FrameLayout) findViewById(R.id.fl_admob_banner);
        adLayout.setVisibility(View.GONE);
        bannerContainer.setVisibility(View.GONE);
        adLayout.setVisibility(View.VISIBLE);
        adData = new AdData();
        adData = AdData.load(this, "fbad_NotifyBoost");
        // The cleanup starts before the ad lookup, so the worker thread runs while the ad views
        // are being filled.
        startBoostAnimation();

        adLayout = (LinearLayout) findViewById(R.id.ad_layout);
        nativeAd = NativeAdManager
                .takeAd(FacebookPlacementIds.getPr1Id(getApplicationContext()));

        // The second placement is tried only when the first gave no ad or its b() is false.
        if (nativeAd == null || !nativeAd.b()) {
            AdHolder adHolder = NativeAdManager
                    .pollAdHolder(FacebookPlacementIds.getPr2Id(getApplicationContext()));
            if (adHolder != null)
                nativeAd = adHolder.nativeAd;
        }

        // An ad from either source is bound only if it is non-null and its b() is true. Otherwise
        // a banner is shown for "pr" with no listener.
        if (nativeAd != null && nativeAd.b()) {
            adBanner = (CustomImageView) findViewById(R.id.ad_banner);
            adIcon = (ImageView) findViewById(R.id.ad_icon);
            adName = (TextView) findViewById(R.id.ad_name);
            adDescription = (TextView) findViewById(R.id.ad_description);
            adInstallButton = (Button) findViewById(R.id.ad_install);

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
            if (adData != null && adData.title != null
                    && !"".equals(adData.title.trim()))
                adName.setText(adData.title);
            else
                adName.setText(this.nativeAd.e());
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
            this.nativeAd.a(adLayout);
        } else {
            adLayout.setVisibility(View.GONE);
            adLayout.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.VISIBLE);
            BannerCache.show(getApplicationContext(), bannerContainer, "pr",
                    null);
        }
        // Set last, so touch-to-close stays blocked until the rotation's onAnimationEnd.
        finishAllowed = false;
    }

    private void startBoostAnimation() {
        // The worker writes MemoryUtils.memoryBefore and memoryAfter around cleanRunningApps. The
        // UI reads them only when the rotation ends, 4000 ms later, and the thread is not joined.
        Thread cleanThread = new Thread(new Runnable() {

            @Override
            public void run() {
                MemoryUtils.memoryBefore = MemoryUtils
                        .getAvailableMemory(NotifyBoostResultActivity.this);
                AppListLoader
                        .cleanRunningApps(NotifyBoostResultActivity.this);
                MemoryUtils.memoryAfter = MemoryUtils
                        .getAvailableMemory(NotifyBoostResultActivity.this);
            }
        });
        cleanThread.start();
        final ImageView cleanIconBg = (ImageView) findViewById(R.id.cleanIconBg);
        final ImageView cleanIconCircle = (ImageView) findViewById(R.id.cleanIconCircle);
        final ImageView cleanFinishedIcon = (ImageView) findViewById(R.id.cleanFinishedIcon);
        final TextView inCleaningText = (TextView) findViewById(R.id.in_cleaning);

        final LinearLayout cleanFinishedLayout = (LinearLayout) findViewById(R.id.clean_finished_text);
        final TextView memoryReleasedText = (TextView) findViewById(R.id.memory_released);

        Animation rotateAnim = AnimationUtils.loadAnimation(this,
                R.anim.boosting_machine_rotating);
        // A fixed 4000 ms replaces the duration set in the animation resource.
        rotateAnim.setDuration(4000);
        rotateAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cleanIconBg.setVisibility(View.GONE);
                cleanIconCircle.setVisibility(View.GONE);
                inCleaningText.setVisibility(View.GONE);
                memoryReleasedText
                        .setText(MemoryUtils.formatReleasedMemory(NotifyBoostResultActivity.this));
                cleanFinishedLayout.setVisibility(View.VISIBLE);
                cleanFinishedIcon.setVisibility(View.VISIBLE);
                finishAllowed = true;
                // The time is recorded only once the cooldown has passed, so runs inside the
                // cooldown do not move it forward.
                if (EventTimes
                        .isCleanCooldownOver(getApplicationContext()))
                    EventTimes.recordClean(getApplicationContext());

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        cleanIconCircle.startAnimation(rotateAnim);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the animation is running, touches are consumed without closing the screen.
        if (finishAllowed)
            finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        System.gc();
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
        // Reset here so the static flag is not left false when the screen goes away in the middle
        // of the animation.
        finishAllowed = true;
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

    /**
     * Static access to the flag for callers outside this activity.
     */
    public static boolean isFinishAllowed() {
        return finishAllowed;
    }
}
