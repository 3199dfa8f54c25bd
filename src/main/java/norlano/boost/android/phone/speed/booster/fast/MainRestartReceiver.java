package norlano.boost.android.phone.speed.booster.fast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainRestartReceiver extends BroadcastReceiver
{
	final MainActivity activity;

	MainRestartReceiver(MainActivity mainActivity)
	{
		super();
		this.activity = mainActivity;
	}
	@Override

	public final void onReceive(Context context,Intent intent) {
		// Bring the main screen back to front and close the screen started with request code 213
		Intent mainIntent = new Intent(context, MainActivity.class);
		// 67108864 is FLAG_ACTIVITY_CLEAR_TOP; setFlags replaces all flags, so it must come before
		// addFlags.
		mainIntent.setFlags(67108864);
		// 536870912 is FLAG_ACTIVITY_SINGLE_TOP, which makes the existing MainActivity get the
		// intent instead of being recreated.
		mainIntent.addFlags(536870912);
		context.startActivity(mainIntent);
		this.activity.finishActivity(213);
		MainActivity.onBoostClicked(this.activity);
	}

}
