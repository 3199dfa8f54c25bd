/*
 * Mutable holder that passes a WhiteListTipsPopup reference between callers.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

public final class TipsHolder 
{
	public WhiteListTipsPopup tips;
}
