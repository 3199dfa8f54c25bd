/*
 * Redraws the charging lock screen's battery view from ChargingLockActivity.getBatteryLevel(),
 * passing true for message 1 and false for message 2. Other codes are ignored.
 */
package norlano.boost.android.phone.speed.booster.fast;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ChargingLockToggleHandler extends Handler {
	// avoid reference leak
	private WeakReference activityRef;

	public ChargingLockToggleHandler(final ChargingLockActivity activity) {
		super();
		activityRef = new WeakReference<ChargingLockActivity>(activity);
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);

		if (activityRef != null) {
			// Null once the activity has been collected; the message is then dropped.
			final ChargingLockActivity activity = (ChargingLockActivity) activityRef.get();

			if (activity == null) {
				return;
			}

			switch (msg.what) {
			case 1:
				activity.updateBatteryView(ChargingLockActivity.getBatteryLevel(), true);

				break;

			case 2:
				activity.updateBatteryView(ChargingLockActivity.getBatteryLevel(), false);

				break;

			default:
				break;
			}
		}
	}

}
