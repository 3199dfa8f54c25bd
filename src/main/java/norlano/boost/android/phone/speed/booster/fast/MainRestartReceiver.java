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
		// setFlags replaces all flags, so it must come before addFlags.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// SINGLE_TOP makes the existing MainActivity get the intent instead of being recreated.
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(mainIntent);
		this.activity.finishActivity(213);
		MainActivity.onBoostClicked(this.activity);
	}

}
