/*
 * Static holders for the locker menu entries; MenuItemClickListener looks up lockerItems by the
 * clicked position.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import java.util.List;

import norlano.boost.android.phone.speed.booster.fast.model.AppEntry;

public final class LockerData {
    public static AppEntry disableItem;
    public static AppEntry removeAdsItem;
    public static List lockerItems;
}
