package norlano.boost.android.phone.speed.booster.fast;

import norlano.boost.android.phone.speed.booster.fast.util2.Analytics;

final class LoadAppsRunnable implements Runnable {
	final MainActivity activity;

	LoadAppsRunnable(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override // java.lang.Runnable
	public final void run() {
		this.activity.loadApps();
		// A null list and an empty list are treated alike and only send code 2.
		if (this.activity.appList == null || this.activity.appList.size() == 0) {
			MainActivity.handler.sendEmptyMessage(2);
		} else {
			MainActivity.handler.sendEmptyMessage(1);
			if (this.activity.firstLoad) {
				Analytics.logEvent(this.activity, "Main_event_firstLoadApps");
			} else {
				Analytics.logEvent(this.activity, "Main_event_reloadApps");
			}
		}
		// Runs whether or not any apps were found.
		this.activity.onAppsLoaded();
	}
}
