/*
 * Restores full window opacity when the white-list tips popup closes, reaching the window through
 * the popup's context. If that context is not an Activity, nothing changes.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public final class TipsDismissListener implements PopupWindow.OnDismissListener {

	public TipsDismissListener(WhiteListTipsPopup whitelisttipspopup) {
		popup = whitelisttipspopup;
	}

	@Override
	public final void onDismiss() {
		if (popup.context instanceof Activity) {
			Window window = ((Activity) popup.context).getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.alpha = 1F;
			window.setAttributes(params);
		}
	}

	final WhiteListTipsPopup popup;
}
