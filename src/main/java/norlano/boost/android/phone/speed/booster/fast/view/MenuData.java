/*
 * Static holders for the settings menu: SettingsItemClickListener reads items by the clicked
 * position and passes context to the switch toggles.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.content.Context;

import java.util.List;

import norlano.boost.android.phone.speed.booster.fast.model.AppEntry;

public final class MenuData {
    public static AppEntry recommendItem;
    public static AppEntry cleanNotifyItem;
    public static AppEntry privacyItem;
    public static List items;
    public static Context context;
}
