/*
 * Builds a wrap-content PopupWindow from the main_more_menu layout, whose ListView is filled by an
 * ActionAdapter over the given entries. Callers use menuList to attach a click listener and
 * popupWindow to show or dismiss the popup, as MenuItemClickListener does.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import norlano.boost.android.phone.speed.booster.fast.R;

public final class MoreMenuPopup {

	public ListView menuList;

	private ActionAdapter adapter;

	public PopupWindow popupWindow;

	public MoreMenuPopup(Context context, List menuItemList) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.main_more_menu,
				null);
		menuList = (ListView) contentView.findViewById(R.id.listViewMenu);
		adapter = new ActionAdapter(context, menuItemList);
		menuList.setAdapter(adapter);
		popupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
}
