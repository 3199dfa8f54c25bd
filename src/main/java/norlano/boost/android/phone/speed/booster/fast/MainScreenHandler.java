/*
 * Updates MainActivity on the main thread in response to message codes. Some of these are posted
 * by other code: AppListHandler sends 5 and 6, and case 1 posts 3 itself. The app count text
 * doubles as counter state: case 1 writes it, and cases 5 and 6 parse it and rewrite it. Case 7
 * builds an accessibility tip overlay, adds it to the window manager, registers a phone call
 * receiver and schedules a timer task, all sharing the same overlay object.
 */
package norlano.boost.android.phone.speed.booster.fast;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Timer;

import norlano.boost.android.phone.speed.booster.fast.c.ads.BannerCache;
import norlano.boost.android.phone.speed.booster.fast.c.ads.NativeAdManager;
import norlano.boost.android.phone.speed.booster.fast.view.AccessibilityTipCloseListener;
import norlano.boost.android.phone.speed.booster.fast.view.AccessibilityTipOverlay;
import norlano.boost.android.phone.speed.booster.fast.view.AccessibilityTipReceiver;
import norlano.boost.android.phone.speed.booster.fast.view.AccessibilityTipTimerTask;

/**
 * Drives the main screen. Code 1 shows the scan result, 2 the boost-done view, 3 re-enables boost,
 * 4 shows the white-list tip, 5 and 6 step the counter, and 7 shows the accessibility tip
 * overlay.
 */
final class MainScreenHandler extends Handler {
	/**
	 * Static, so the last constructed handler decides which activity every instance updates.
	 */
	private static WeakReference activityRef;

	public MainScreenHandler(final MainActivity activity) {
		super();
		activityRef = new WeakReference<MainActivity>(activity);
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);

		// Null once the activity has been collected; the message is then dropped.
		final MainActivity activity = (MainActivity) activityRef.get();

		if (activity == null) {
			return;
		}

		switch (msg.what) {
		case 1:
			MainActivity.showScanResult(activity, true);

			final TextView appNumDescriptionText = (TextView) activity.findViewById(R.id.appNumDescription);

			// Seeds the counter, for example 12 scanned apps shows "12", which cases 5 and 6 later
			// parse.
			activity.appNumText.setText("" + activity.appInfos.size());

			appNumDescriptionText.setVisibility(View.VISIBLE);
			appNumDescriptionText.setText(R.string.activity_main_n_apps_slow_down_phone);
			appNumDescriptionText.setTextColor(activity.getResources().getColor(R.color.font_color_app_num_desc));
			activity.appNumText.setVisibility(View.VISIBLE);
			appNumDescriptionText.setVisibility(View.VISIBLE);
			activity.oneTapText.setText(R.string.one_tap_boost);

			// Posted through the static handler, so the loading animation stops and the boost
			// button re-enables after this message finishes.
			MainActivity.mainScreenHandler.sendEmptyMessage(3);

			// save the last time of scanning
			final SharedPreferences.Editor editor = activity.getApplicationContext().getSharedPreferences("event_time", Context.MODE_PRIVATE)
					.edit();

			// Scan time in epoch milliseconds, stored in the "event_time" preferences under
			// "load_time".
			editor.putLong("load_time", System.currentTimeMillis());
			editor.apply();
			NativeAdManager.refreshBoostAd(activity.getApplicationContext());
			BannerCache.preload(activity.getApplicationContext(), "r", null);
			// The grid is built last, after the count is set; AppListHandler later matches its
			// children by package name.
			MainActivity.setupAppGrid(activity);

			break;

		case 2:
			MainActivity.showScanResult(activity, false);
			activity.appListContainer.setVisibility(View.GONE);
			activity.cleanResultLayout.setVisibility(View.VISIBLE);
			// A new listener is attached each time code 2 runs; it ends the activity on tap.
			activity.boostOkButton.setOnClickListener(new MainScreenClickListener(this, activity));

			activity.oneTapText.setText(R.string.boosted);
			// Boosting stays disabled after completion; only message 3 enables the button.
			activity.waterButton.setEnabled(false);
			activity.rocketLoading.setVisibility(View.GONE);
			activity.rocketLoading.clearAnimation();

			break;

		case 3:
			activity.rocketLoading.setVisibility(View.GONE);
			activity.rocketLoading.clearAnimation();
			activity.waterButton.setEnabled(true);

			break;

		case 4:
			MainActivity.showWhiteListTip(activity);

			break;

		case 5:
			// If the text does not parse as an integer, the exception is printed and the count
			// stays as it is.
			String countText = activity.appNumText.getText().toString();

			try {
				int count = Integer.parseInt(countText);

				count++;
				activity.appNumText.setText(String.valueOf(count));

				// Only the step from 0 to 1 starts the counter animation from 90 to targetPercent;
				// for example, "0" becomes "1" and animates.
				if (count == 1) {
					MainActivity.startPercentAnimation(activity, 90, activity.targetPercent);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			break;

		case 6:
			countText = activity.appNumText.getText().toString();

			try {
				int count = Integer.parseInt(countText);

				count--;

				// Clamped at zero, so a decrement while "0" is shown keeps "0" and runs the
				// animation from targetPercent to 90 again.
				if (count < 0) {
					count = 0;
				}

				// For example "3" becomes "2" with no animation, while "1" becomes "0" and
				// animates from targetPercent back to 90.
				if (count == 0) {
					MainActivity.startPercentAnimation(activity, activity.targetPercent, 90);
				}

				activity.appNumText.setText(String.valueOf(count));
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			break;

		case 7:
			activity.tipOverlay = new AccessibilityTipOverlay();

			final AccessibilityTipOverlay overlay = activity.tipOverlay;

			overlay.context = activity.getApplicationContext();
			// "window" is the window service name, so this is the system WindowManager.
			overlay.windowManager = (WindowManager) activity.getApplicationContext().getSystemService("window");
			overlay.tipView = LayoutInflater.from(activity).inflate(R.layout.view_open_accessible_tip, null);

			// floating tip at the bottom of the screen
			final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

			// Not focusable, so key input stays with the app below; not touch modal, so touches
			// outside reach other windows; outside touches are still reported.
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
			params.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			params.format = PixelFormat.TRANSPARENT;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.gravity = Gravity.BOTTOM;
			params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			params.windowAnimations = R.style.open_accessibility_tips_anim;
			// The close listener receives the overlay so it can reach the shared view, window
			// manager, receiver and timer.
			overlay.tipView.findViewById(R.id.close).setOnClickListener(new AccessibilityTipCloseListener(overlay));
			// The view is added before the receiver and timer exist, so those fields are still
			// null while it first shows.
			overlay.windowManager.addView(overlay.tipView, params);

			// react to incoming and outgoing calls while the tip is shown
			overlay.phoneStateReceiver = new AccessibilityTipReceiver(overlay);

			final IntentFilter filter = new IntentFilter();

			filter.addAction("android.intent.action.PHONE_STATE");
			filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
			// Registered on the application context stored in overlay, so unregistering has to use
			// overlay.context.
			overlay.context.registerReceiver(overlay.phoneStateReceiver, filter);

			overlay.timer = new Timer();
			// The task runs once, 10000 ms (10 s) later, on the Timer's own background thread
			// rather than the main thread.
			overlay.timer.schedule(new AccessibilityTipTimerTask(overlay), 10000L);

			break;

		default:
			break;
		}
	}
}
