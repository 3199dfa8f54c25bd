/*
 * Builds a wrap-content popup whose content is a list of menu entries, filled by a SettingsAdapter
 * from the given items. Callers use the public menuList and popupWindow fields to show it, dismiss
 * it or react to clicks.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import norlano.boost.android.phone.speed.booster.fast.R;

public final class MoreSettingsPopup {
    private SettingsAdapter adapter;
    private Context appContext;
    private List items;
    public ListView menuList;
    public PopupWindow popupWindow;

    public MoreSettingsPopup(Activity activity, List items) {
        // The application context is kept rather than the activity. The inflater and adapter below
        // are built from the activity itself.
        appContext = activity.getApplicationContext();
        this.items = items;
        View view = LayoutInflater.from(activity).inflate(R.layout.main_more_menu, null);
        menuList = (ListView) view.findViewById(R.id.listViewMenu);
        // Selector from a color resource only on API 11 and up
        if (Build.VERSION.SDK_INT >= 11) {
            menuList.setSelector(R.color.popup_item_click_bg);
        }
        adapter = new SettingsAdapter(activity, items);
        menuList.setAdapter(adapter);
        // -2 is WRAP_CONTENT for both width and height, so the popup takes the size of the
        // inflated menu.
        popupWindow = new PopupWindow(view, -2, -2);
        // The empty BitmapDrawable gives the popup a non-null background. PopupWindow relies on
        // this when it handles outside touches and the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }
}
