/*
 * Click listener for the boost-done OK button. It logs the click as an analytics event through the
 * application context and then finishes the activity it was built with.
 */
package norlano.boost.android.phone.speed.booster.fast;

import android.view.View;

import norlano.boost.android.phone.speed.booster.fast.remoteconfig.UmengConfig;

final class MainScreenClickListener implements View.OnClickListener {
	final MainScreenHandler handler;
	final MainActivity activity;

	MainScreenClickListener(final MainScreenHandler handler, final MainActivity activity) {
		super();
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		UmengConfig.logEvent(activity.getApplicationContext(), "Main_btn_boost_ok_clicked");
		activity.finish();
	}
}
