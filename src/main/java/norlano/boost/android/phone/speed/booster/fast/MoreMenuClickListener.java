/*
 * Builds a three-entry settings menu into static MenuData fields, creates a MoreSettingsPopup from
 * those items and stores it on the activity as moreMenu. It then wires item clicks, shows the
 * popup below moreButton and dims the activity window. The dismiss listener gets both the popup
 * and the host activity.
 */
package norlano.boost.android.phone.speed.booster.fast;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

import norlano.boost.android.phone.speed.booster.fast.model.AppEntry;
import norlano.boost.android.phone.speed.booster.fast.prefs.SwitchSettings;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.UmengConfig;
import norlano.boost.android.phone.speed.booster.fast.view.MenuData;
import norlano.boost.android.phone.speed.booster.fast.view.MoreMenuDismissListener;
import norlano.boost.android.phone.speed.booster.fast.view.MoreSettingsPopup;
import norlano.boost.android.phone.speed.booster.fast.view.SettingsItemClickListener;

final class MoreMenuClickListener implements View.OnClickListener {
	final MainActivity activity;

	MoreMenuClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View view) {
		UmengConfig.logEvent(this.activity.getApplicationContext(), "Main_btn_more");
		MainActivity mainActivity = this.activity;
		Activity host = this.activity;
		// MenuData fields are static, so each click overwrites the items and context that the
		// previous popup was built from.
		MenuData.context = host.getApplicationContext();
		ArrayList<AppEntry> menuItems = new ArrayList<>();
		MenuData.cleanNotifyItem = new AppEntry();
		MenuData.cleanNotifyItem.name = "clean_notify";
		MenuData.cleanNotifyItem.titleResId = R.string.popup_menu_notify_clean;
		// A switch value of 1 selects the open icon, and any other value selects the closed one;
		// the recommend entry below follows the same rule.
		MenuData.cleanNotifyItem.iconResId = SwitchSettings.getNotifyCleanSwitch(MenuData.context) == 1? R.drawable.main_setting_icon_notify_boost_open : R.drawable.main_setting_icon_notify_boost_close;
		menuItems.add(MenuData.cleanNotifyItem);
		MenuData.recommendItem = new AppEntry();
		MenuData.recommendItem.name = "recommand";
		MenuData.recommendItem.titleResId = R.string.popup_menu_notify_recommend;
		MenuData.recommendItem.iconResId = SwitchSettings.getRecommendSwitch(MenuData.context) == 1? R.drawable.main_setting_icon_notify_open : R.drawable.main_setting_icon_notify_close;
		menuItems.add(MenuData.recommendItem);
		MenuData.privacyItem = new AppEntry();
		MenuData.privacyItem.name = "privacy";
		MenuData.privacyItem.titleResId = R.string.activity_privacy_title;
		MenuData.privacyItem.iconResId = R.drawable.main_setting_icon_privacy;
		menuItems.add(MenuData.privacyItem);
		MenuData.items = menuItems;
		MoreSettingsPopup moreMenuPopup = new MoreSettingsPopup(host, MenuData.items);
		// The item listener is given the popup as well as the host activity.
		moreMenuPopup.menuList.setOnItemClickListener(new SettingsItemClickListener(host, moreMenuPopup));
		mainActivity.moreMenu = moreMenuPopup;
		MoreSettingsPopup popup = mainActivity.moreMenu;
		// The popup is anchored to moreButton and shifted 5 px left and 10 px down.
		popup.popupWindow.showAsDropDown(mainActivity.moreButton, -5, 10);
		// These settings change after the popup is showing, so update() is needed for them to take
		// effect on the visible window.
		popup.popupWindow.setFocusable(true);
		popup.popupWindow.setOutsideTouchable(true);
		popup.popupWindow.update();
		// Dim the screen behind the popup
		Window window = host.getWindow();
		WindowManager.LayoutParams attr = window.getAttributes();
		// An alpha of 0.6 applies to the whole activity window behind the popup.
		attr.alpha = 0.6f;
		window.setAttributes(attr);
		popup.popupWindow.setOnDismissListener(new MoreMenuDismissListener(popup, host));
	}
}
