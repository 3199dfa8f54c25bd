/*
 * Restores the host activity's window to full opacity when a popup is dismissed. It is registered
 * as a PopupWindow dismiss listener and holds the popup and activity passed to its constructor.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public final class MoreMenuDismissListener implements PopupWindow.OnDismissListener {

    public MoreMenuDismissListener(MoreSettingsPopup popup, Activity activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        Window window = activity.getWindow();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        // An alpha of 1.0 is fully opaque and undoes any dimming applied while the popup was open.
        // The change only takes effect once the attributes are written back on the next line.
        localLayoutParams.alpha = 1.0F;
        window.setAttributes(localLayoutParams);
    }

    final Activity activity;
    final MoreSettingsPopup popup;
}
