/*
 * Shows the result screen after a boost and wires up its controls. On creation it logs an event
 * and fills a native ad, first from the R1 placement and then from the R2 placement, or shows a
 * banner when neither yields one. It then sets up a charging-locker tip, the released-memory text
 * and a rating prompt. The back button and the system back key both save the clean time before
 * returning to MainActivity. Cleanup services are stopped while the screen is resumed and started
 * again when it pauses, and onDestroy releases the decoded ad bitmaps.
 */
package norlano.boost.android.phone.speed.booster.fast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.a.k;

import norlano.boost.android.phone.speed.booster.fast.prefs.EventTimes;
import norlano.boost.android.phone.speed.booster.fast.prefs.SwitchSettings;
import norlano.boost.android.phone.speed.booster.fast.c.ads.AdData;
import norlano.boost.android.phone.speed.booster.fast.c.ads.AdHolder;
import norlano.boost.android.phone.speed.booster.fast.c.ads.BannerCache;
import norlano.boost.android.phone.speed.booster.fast.c.ads.NativeAdManager;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.FacebookPlacementIds;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.UmengConfig;
import norlano.boost.android.phone.speed.booster.fast.util2.BitmapUtils;
import norlano.boost.android.phone.speed.booster.fast.util2.CacheCleaner;
import norlano.boost.android.phone.speed.booster.fast.util2.CleanupLauncher;
import norlano.boost.android.phone.speed.booster.fast.util2.MemoryUtils;
import norlano.boost.android.phone.speed.booster.fast.util2.RateDialog;
import norlano.boost.android.phone.speed.booster.fast.util2.SystemInfo;
import norlano.boost.android.phone.speed.booster.fast.view.ActivityTransition;
import norlano.boost.android.phone.speed.booster.fast.view.CustomImageView;

public class BoostResultActivity extends Activity {
	/**
	 * Decoded from the cached AdData bytes in onCreate; this activity owns them and recycles them
	 * in onDestroy.
	 */
	private Bitmap bannerBitmap;
	private Bitmap iconBitmap;

	private LinearLayout adContainer;
	private LinearLayout adChoiceContainer;
	private com.facebook.a.k nativeAd;
	private FrameLayout adPlaceholder;

	private CustomImageView adBannerView;
	private ImageView adIconView;
	private TextView adNameView;
	private TextView adDescriptionView;
	private Button adInstallButton;
	/**
	 * Static, so one value is shared by every instance of this activity; onCreate reassigns it
	 * each time and nulls its byte arrays after decoding.
	 */
	private static AdData adData;

	private FrameLayout fiveStarRateLayout;
	private TextView fiveStarRateButton;
	private CustomImageView fiveStarBackground;

	private TextView memoryReleasedView;

	private LinearLayout batteryTipLayout;
	TextView batteryTipText;
	TextView batteryButton;
	private FrameLayout adBannerLayout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boost_result);
		UmengConfig.logEvent(this, "BoostResult_Create");

		adContainer = (LinearLayout) findViewById(R.id.adContainer);
		// Both ad areas start hidden, and the ad branches below decide which one, if any, becomes
		// visible.
		adContainer.setVisibility(View.GONE);

		adBannerLayout = (FrameLayout) findViewById(R.id.fl_admob_banner);
		adBannerLayout.setVisibility(View.GONE);

		adContainer = (LinearLayout) findViewById(R.id.adContainer);
		adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);

		adData = new AdData();
		// The result of load replaces the instance built on the line above; a null result is
		// handled further down by hiding the ad container.
		adData = AdData.load(this, "fbad_BoostResult");

		NativeAdManager nativeAdManager = new NativeAdManager();
		nativeAd = nativeAdManager.takeAd(FacebookPlacementIds.getR1Id(getApplicationContext()));
		// A fallback to the R2 placement happens when takeAd returns nothing or b() is false on
		// what it returned; a null holder leaves nativeAd unchanged.
		if (nativeAd == null || ! nativeAd.b()) {
			AdHolder holder = nativeAdManager.pollAdHolder(FacebookPlacementIds.getR2Id(getApplicationContext()));
			if (holder != null) {
				nativeAd = holder.nativeAd;
			}
		}

		// If neither placement produced an ad passing b(), both native areas stay hidden and
		// BannerCache.show is given the banner layout with key "r".
		if (nativeAd == null || ! nativeAd.b()) {
			adContainer.setVisibility(View.GONE);
			adPlaceholder.setVisibility(View.GONE);
			BannerCache.show(getApplicationContext(), adBannerLayout, "r", null);
		} else {
			adPlaceholder.setVisibility(View.GONE);
			adContainer.setVisibility(View.VISIBLE);

			adChoiceContainer = (LinearLayout) findViewById(R.id.ad_choice_container);
			adBannerView = (CustomImageView) findViewById(R.id.ad_banner);
			adIconView = (ImageView) findViewById(R.id.ad_icon);

			adNameView = (TextView) findViewById(R.id.ad_name);
			adDescriptionView = (TextView) findViewById(R.id.ad_description);
			adInstallButton = (Button) findViewById(R.id.ad_install);

			// Each part prefers the cached AdData value and falls back to the matching nativeAd
			// getter when the cached value is missing or empty.
			if (adData != null) {
				if (adData.bannerBytes != null && adData.bannerBytes.length != 0) {
					// If the bytes do not decode, nativeAd.d() and the view are passed to the
					// static k.a instead.
					bannerBitmap = BitmapUtils.toBitmap(adData.bannerBytes);
					if (bannerBitmap == null) {
						com.facebook.a.k.a(nativeAd.d(), adBannerView);
					} else {
						adBannerView.setImageBitmap(bannerBitmap);
					}
					// The arrays are dropped once used, so the static adData does not keep holding
					// them after this screen.
					adData.bannerBytes = null;
				} else {
					com.facebook.a.k.a(nativeAd.d(), adBannerView);
				}

				if (adData.iconBytes != null && adData.iconBytes.length != 0) {
					iconBitmap = BitmapUtils.toBitmap(adData.iconBytes);
					if (iconBitmap == null) {
						com.facebook.a.k.a(nativeAd.c(), adIconView);
					} else {
						adIconView.setImageBitmap(iconBitmap);
					}
					adData.iconBytes = null;
				} else {
					com.facebook.a.k.a(nativeAd.c(), adIconView);
				}

				// TextUtils.isEmpty treats null and "" alike, so either one falls back to e(); the
				// same pattern applies to description with f() and call-to-action with g().
				if (TextUtils.isEmpty(adData.title)) {
					adNameView.setText(nativeAd.e());
				} else {
					adNameView.setText(adData.title);
				}

				if (TextUtils.isEmpty(adData.description)) {
					adDescriptionView.setText(nativeAd.f());
				} else {
					adDescriptionView.setText(adData.description);
				}

				if (TextUtils.isEmpty(adData.callToAction)) {
					adInstallButton.setText(nativeAd.g());
				} else {
					adInstallButton.setText(adData.callToAction);
				}

				// The b_2 view is inserted at index 0, so it sits before any existing children of
				// the container.
				com.facebook.a.b_2 adChoiceView = new com.facebook.a.b_2(getApplicationContext(), nativeAd, true);
				adChoiceContainer.addView(adChoiceView, 0);

				// Called only after every child view of the container has been filled.
				nativeAd.a(adContainer);
			} else {
				// With no cached AdData the container is hidden even though an ad was available;
				// the placeholder is already gone, and no banner is requested on this path.
				adContainer.setVisibility(View.GONE);
			}
		} // nativeAd != null && nativeAd.b()

		// ChargingLocker.
		batteryTipLayout = (LinearLayout) findViewById(R.id.open_battery_tip);
		batteryTipText = (TextView) findViewById(R.id.text_open_battery_tip);
		batteryButton = (TextView) findViewById(R.id.text_open_battery_button);
		// The tip and its button appear only while the charging locker is disabled.
		if (SwitchSettings.isChargingLockerDisabled(getApplicationContext())) {
			batteryTipLayout.setVisibility(View.VISIBLE);
			batteryButton.setVisibility(View.VISIBLE);
			batteryTipText.setText(R.string.result_screen_save_on_des);
		} else {
			batteryTipLayout.setVisibility(View.GONE);
		}
		// The click re-checks the setting, so a tap after re-enabling does nothing; it enables the
		// locker, hides the button, swaps the text and shows a toast with the same string.
		batteryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SwitchSettings.isChargingLockerDisabled(getApplicationContext())) {
					SwitchSettings.setChargingLockerDisabled(getApplicationContext(), false);
					batteryButton.setVisibility(View.GONE);
					batteryTipText.setText(R.string.result_screen_save_on_summery);
					Toast.makeText(getApplicationContext(), R.string.result_screen_save_on_summery, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		// Memory result
		memoryReleasedView = (TextView) findViewById(R.id.memory_released);
		// The current available memory goes into the static MemoryUtils.memoryAfter first, and
		// formatReleasedMemory(this) then builds the text that is shown.
		MemoryUtils.memoryAfter = MemoryUtils.getAvailableMemory(this);
		String memoryReleased = MemoryUtils.formatReleasedMemory(this);
		memoryReleasedView.setText(memoryReleased);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clean time is saved before navigating; unlike the system back key, this path
				// also logs an event.
				saveCleanTime();
				goToMainActivity();
				UmengConfig.logEvent(getApplicationContext(), "BoostResult_Btn_Back");
			}
		});

		fiveStarBackground = (CustomImageView) findViewById(R.id.five_star_bg);
		fiveStarRateLayout = (FrameLayout) findViewById(R.id.five_star_rate);

		// Only offer rating when the Play Store is installed
		if (SystemInfo.getInstance(BoostResultActivity.this).getInstalledPackageNames().contains("com.android.vending")) {
			fiveStarRateButton = (TextView) findViewById(R.id.five_star_rate_btn);
			fiveStarRateLayout.setVisibility(View.VISIBLE);

			fiveStarRateLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RateDialog.show(BoostResultActivity.this);
				}
			});
			fiveStarRateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RateDialog.show(BoostResultActivity.this);
					UmengConfig.logEvent(getApplicationContext(), "BoostResult_Btn_FiveStar");
				}
			});
		} else {
			fiveStarRateLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task has the activities above
	 * it finished and receives the intent instead of a new instance being created. The method then
	 * ends the ActivityTransition session and sleeps 500 ms on the calling thread before
	 * finishing. If the sleep is interrupted, the stack trace is printed and finish is not called.
	 */
	final void goToMainActivity() {
		Intent intent = new Intent(BoostResultActivity.this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		ActivityTransition.endSession();
		try {
			Thread.sleep(500);
			BoostResultActivity.this.finish();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes only when more than 47000 ms have passed since EventTimes.getCleanTime. For example,
	 * 60000 ms since then stores now − 50000 + 3000 = now − 47000 under "clean_time" in the
	 * "event_time" preferences, while 30000 ms writes nothing.
	 */
	final void saveCleanTime() {
		long lastCleanTime = EventTimes.getCleanTime(this);
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastCleanTime > 47000) {
			SharedPreferences sp = this.getSharedPreferences("event_time", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong("clean_time", currentTime - 50000 + 3000);
			editor.apply();
		}
	}

	@Override
	protected void onDestroy() {
		// The isRecycled check keeps a bitmap from being recycled twice, and nulling the field
		// drops this activity's reference to it.
		if (bannerBitmap != null && !bannerBitmap.isRecycled()) {
			bannerBitmap.recycle();
			bannerBitmap = null;
		}
		if (iconBitmap != null && !iconBitmap.isRecycled()) {
			iconBitmap.recycle();
			iconBitmap = null;
		}

		// adBannerView and adIconView are only looked up when a native ad was shown, so they may
		// still be null here.
		BitmapUtils.clearImage(adBannerView);
		BitmapUtils.clearImage(adIconView);
		BitmapUtils.clearImage(fiveStarBackground);

		// Runs before super.onDestroy, after the bitmaps and image views are cleared.
		CacheCleaner.clear();
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		// The services are stopped while this screen is in the foreground; onPause starts them
		// again when it leaves.
		CleanupLauncher.stopCleanupServices(this);
	}

	protected void onPause() {
		super.onPause();
		CleanupLauncher.startCleanupServices(this);
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Back presses are ignored while ActivityTransition.isRunning() is true; otherwise the
		// screen saves the clean time and leaves like the back button, without logging.
		if (!ActivityTransition.isRunning()) {
			saveCleanTime();
			goToMainActivity();
		}
	}
}
