/*
 * Logs Main_btn_whiteListBottom and opens IgnoreListActivity, the same as the menu-button listener
 * apart from the event name.
 */
package norlano.boost.android.phone.speed.booster.fast;

import android.content.Intent;
import android.view.View;

import norlano.boost.android.phone.speed.booster.fast.remoteconfig.UmengConfig;

final class WhiteListBottomClickListener implements View.OnClickListener{
	final MainActivity activity;

	WhiteListBottomClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View view) {
		UmengConfig.logEvent(this.activity, "Main_btn_whiteListBottom");
		Intent intent = new Intent(this.activity.getApplicationContext(), IgnoreListActivity.class);
		// REORDER_TO_FRONT brings an IgnoreListActivity already in the task forward instead of
		// stacking another one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		this.activity.startActivity(intent);
	}
}
