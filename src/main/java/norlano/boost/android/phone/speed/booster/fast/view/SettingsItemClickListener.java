/*
 * Handles clicks in the settings popup: the position indexes MenuData.items and the entry's name
 * selects the action. "clean_notify" and "recommand" flip their switch in SwitchSettings through
 * MenuData.context, and "privacy" opens PrivacyActivity. After any click the popup is dismissed.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import norlano.boost.android.phone.speed.booster.fast.PrivacyActivity;
import norlano.boost.android.phone.speed.booster.fast.model.AppEntry;
import norlano.boost.android.phone.speed.booster.fast.prefs.SwitchSettings;

public final class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    final MoreSettingsPopup menu;
    final Activity activity;

    public SettingsItemClickListener(Activity p_activity, MoreSettingsPopup menuObj) {
        activity = p_activity;
        menu = menuObj;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // MenuData.items must list entries in the same order as the popup's adapter, or a click
        // acts on the wrong entry.
        final AppEntry action = (AppEntry) MenuData.items.get(position);

        if ("clean_notify".equals(action.name)) {
            SwitchSettings.toggleNotifyClean(MenuData.context);

            if (SwitchSettings.getNotifyCleanSwitch(MenuData.context) == 1) {
            } else {
            }
        } else if ("recommand".equals(action.name)) {
            SwitchSettings.toggleRecommend(MenuData.context);

            if (SwitchSettings.getRecommendSwitch(MenuData.context) == 1) {
            } else {
            }
        } else if ("privacy".equals(action.name)) {
            final Intent intent = new Intent(activity, PrivacyActivity.class);

            activity.startActivity(intent);
        }

        menu.popupWindow.dismiss();
    }
}
