package norlano.boost.android.phone.speed.booster.fast.view;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Resets the activity window to full opacity when the popup closes, undoing any dimming applied
 * while it was open.
 */
public final class MoreMenuPopup2$1 implements PopupWindow.OnDismissListener {

    public MoreMenuPopup2$1(MoreMenuPopup2 popup, Activity activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        Window window = activity.getWindow();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        localLayoutParams.alpha = 1.0F;
        window.setAttributes(localLayoutParams);
    }

    final Activity activity;
    final MoreMenuPopup2 popup;
}
