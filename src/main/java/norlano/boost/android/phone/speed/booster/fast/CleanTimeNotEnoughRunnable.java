/*
 * Posts message 2 to MainActivity's static handler and then logs the Main_event_cleanTimeNotEnough
 * analytics event for the activity.
 */
package norlano.boost.android.phone.speed.booster.fast;

import norlano.boost.android.phone.speed.booster.fast.remoteconfig.UmengConfig;

final class CleanTimeNotEnoughRunnable implements Runnable
{
	final MainActivity activity;

	CleanTimeNotEnoughRunnable(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void run() {
		MainActivity.mainScreenHandler.sendEmptyMessage(2);
		UmengConfig.logEvent(this.activity, "Main_event_cleanTimeNotEnough");
	}
}
