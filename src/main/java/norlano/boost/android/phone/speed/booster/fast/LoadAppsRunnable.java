/*
 * Fills the activity's appInfos through loadRunningApps. It then posts message 2 when the list is
 * null or empty, or message 1 when it is not, and logs a first-load or reload event.
 */
package norlano.boost.android.phone.speed.booster.fast;

import norlano.boost.android.phone.speed.booster.fast.remoteconfig.UmengConfig;

final class LoadAppsRunnable implements Runnable {
	final MainActivity activity;

	LoadAppsRunnable(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override // java.lang.Runnable
	public final void run() {
		MainActivity.loadRunningApps(this.activity);
		if (this.activity.appInfos == null || this.activity.appInfos.size() == 0) {
			MainActivity.mainScreenHandler.sendEmptyMessage(2);
		} else {
			MainActivity.mainScreenHandler.sendEmptyMessage(1);
			if (this.activity.freshStart) {
				UmengConfig.logEvent(this.activity, "Main_event_firstLoadApps");
			} else {
				UmengConfig.logEvent(this.activity, "Main_event_reloadApps");
			}
		}
		// Runs after both branches, including the empty-list one.
		MainActivity.clearFreshStart(this.activity);
	}
}
