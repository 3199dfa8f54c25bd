/*
 * A Handler that, for any message it receives, sends message 10 to ChargingLockActivity's status
 * handler; MenuItemClickListener posts to it after ads are removed.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.os.Handler;
import android.os.Message;

import norlano.boost.android.phone.speed.booster.fast.ChargingLockActivity;

final class LockerMessageHandler extends Handler {
	final MenuItemClickListener outer;

	LockerMessageHandler(MenuItemClickListener listener) {
		outer = listener;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		ChargingLockActivity.getStatusHandler().sendEmptyMessage(10);
	}
}
