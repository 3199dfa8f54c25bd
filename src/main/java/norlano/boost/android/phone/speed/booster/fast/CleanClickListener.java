/*
 * Forwards a click on the boost button to MainActivity.onBoostClicked with the activity it was
 * built with, and holds no other state.
 */
package norlano.boost.android.phone.speed.booster.fast;

import android.view.View;

final class CleanClickListener implements View.OnClickListener {

    final MainActivity activity;

    CleanClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view){
        MainActivity.onBoostClicked(this.activity);
    }
}
