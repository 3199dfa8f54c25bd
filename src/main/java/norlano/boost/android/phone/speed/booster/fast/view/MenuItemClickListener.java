/*
 * Handles clicks in the locker's more-menu: the clicked position indexes LockerData.lockerItems,
 * and the entry's name picks the action. "disableLocker" turns the charging locker off, finishes
 * the activity and logs an event. "removeAds" records the removal, signals ChargingLockActivity
 * through a LockerMessageHandler, shows a toast with the number of days and logs an event. The
 * popup is dismissed after every click.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import norlano.boost.android.phone.speed.booster.fast.R;
import norlano.boost.android.phone.speed.booster.fast.model.AppEntry;
import norlano.boost.android.phone.speed.booster.fast.prefs.ActionTimes;
import norlano.boost.android.phone.speed.booster.fast.prefs.SwitchSettings;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.ConfigValues;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.UmengConfig;

public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final MoreMenuPopup menu;
    final Activity activity;

    public MenuItemClickListener(Activity activity, MoreMenuPopup menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // LockerData.lockerItems must hold the same entries in the same order as the popup's
        // adapter, or a click acts on the wrong entry.
        final AppEntry action = (AppEntry) LockerData.lockerItems.get(position);
        if ("disableLocker".equals(action.name)) {
            SwitchSettings.setChargingLockerDisabled(activity, true);
            activity.finish();
            UmengConfig.logEvent(activity, "BatteryLocker_LockerIsDiabled");
        } else if ("removeAds".equals(action.name)) {
            ActionTimes.recordUserRemoveAds(activity);

            final Handler handler = new LockerMessageHandler(this);
            handler.sendEmptyMessage(0);

            // Term is configured in seconds; show at least one day
            long disableTerm = ConfigValues.getLockRemoveAdsTerm(activity);
            disableTerm *= 1000L;

            if (disableTerm < 86400000L) {
                disableTerm = 86400000L;
            }

            // Example: a term of 259200 seconds becomes 259200000 ms, which is 3 days; any term
            // under one day, including 0 or a negative value, is raised to 86400000 ms and gives 1
            // day.
            final int disabledDays = (int) (disableTerm / 86400000L);

            if (disabledDays > 0) {
                final String toastStr = activity.getResources().getText(R.string.battery_remove_ads_toast_first)
                        + " " + disabledDays
                        + activity.getResources().getText(R.string.battery_remove_ads_toast_second);
                Toast.makeText(activity.getApplicationContext(), toastStr, Toast.LENGTH_SHORT).show();
            }

            UmengConfig.logEvent(activity, "BatteryLocker_UserRemovedAd");
        }

        // Runs on every path, including names that match neither action.
        menu.popupWindow.dismiss();
    }
}
