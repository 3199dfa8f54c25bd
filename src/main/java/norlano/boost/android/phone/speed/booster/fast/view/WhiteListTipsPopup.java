/*
 * Wraps the given container in a wrap-content popup after tagging its tips text view with the
 * white-list tips string resource id. The context is kept so TipsDismissListener can restore the
 * activity's opacity.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import norlano.boost.android.phone.speed.booster.fast.R;

public final class WhiteListTipsPopup 
{
	public Context context;
	public PopupWindow popupWindow;

	public WhiteListTipsPopup(Context context, View contentContainer) 
	{
		this.context = context;
		
		View tips = contentContainer.findViewById(R.id.tipsText);
		// The tag holds the resource id as an Integer, not the resolved text.
		tips.setTag(Integer.valueOf(R.string.white_list_tips));
		
		popupWindow = new PopupWindow(contentContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The empty BitmapDrawable gives the popup the non-null background that PopupWindow uses
		// for outside-touch and back-key handling.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
}
