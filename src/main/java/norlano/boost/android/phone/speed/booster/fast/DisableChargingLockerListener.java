/*
 * Re-enables the charging locker when the stored setting says it is disabled. It clears that flag,
 * shows the enabled summary in the battery text and as a toast, and hides the button.
 */
package norlano.boost.android.phone.speed.booster.fast;

import android.view.View;
import android.widget.Toast;

import norlano.boost.android.phone.speed.booster.fast.prefs.SwitchSettings;

final class DisableChargingLockerListener implements View.OnClickListener {
        final MainActivity activity;

        DisableChargingLockerListener(MainActivity mainActivity) {
                this.activity = mainActivity;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
                // When the locker is already enabled the click does nothing, so a click on the
                // button after it is hidden has no effect.
                if (SwitchSettings.isChargingLockerDisabled(this.activity.getApplicationContext())) {
                        SwitchSettings.setChargingLockerDisabled(this.activity.getApplicationContext(), false);
                        this.activity.batteryText.setText(R.string.result_screen_save_on_summery);
                        this.activity.batteryButton.setVisibility(View.GONE);
                        Toast.makeText(this.activity.getApplicationContext(), R.string.result_screen_save_on_summery, Toast.LENGTH_SHORT).show();
                }
        }
}
