/*
 * Applies clock, battery and ad updates to the charging lock screen, but only while the static
 * ChargingLockActivity.isVisible flag is true. Message 1 carries a Date shown as hour:minute plus
 * weekday and month/day. Messages 2 to 6 carry a Range whose min is the battery level. Messages 9
 * to 11 switch between the native ad container and the banner layout.
 */
package norlano.boost.android.phone.speed.booster.fast;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Date;

import norlano.boost.android.phone.speed.booster.fast.model.Range;
import norlano.boost.android.phone.speed.booster.fast.util2.DateUtils;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.UmengConfig;

final class ChargingLockUiHandler extends Handler {
	// avoid reference leak
	private WeakReference activityRef;

	public ChargingLockUiHandler(final ChargingLockActivity activity) {
		super();
		activityRef = new WeakReference<ChargingLockActivity>(activity);
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);

		if (activityRef != null) {
			final ChargingLockActivity activity = (ChargingLockActivity) activityRef.get();

			// Updates that arrive while the screen is hidden are discarded, not queued, so the
			// next message has to refresh the view.
			if (activity == null || !ChargingLockActivity.isVisible) {
				return;
			}

			switch (msg.what) {
			case 1:
				final Date date = (Date) msg.obj;

				activity.timeText.setText(DateUtils.formatDate(date, "HH:mm"));
				activity.dateText.setText(DateUtils.getWeekdayName() + "  " + DateUtils.formatDate(date, "MM/dd"));

				break;

			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				// Only the range's lower bound is used, whatever the code from 2 to 6.
				activity.updateBatteryLevel(((Range) msg.obj).min);

				break;

			case 9:
				// The containers are swapped only when binding succeeds; the loaded event is
				// logged either way.
				if (activity.bindAd(activity.adLoader.getNativeAdsManager())) {
					activity.adContainer.setVisibility(View.VISIBLE);
					activity.admobBannerLayout.setVisibility(View.GONE);
				}

				UmengConfig.logEvent(activity.getApplicationContext(), "ad_ChargingAdLoaded");

				break;

			case 10:
				// Hides both ad areas.
				activity.adContainer.setVisibility(View.GONE);
				activity.admobBannerLayout.setVisibility(View.GONE);

				break;

			case 11:
				activity.showAdBanner();

				break;

			default:
				break;
			}
		}
	}
}
