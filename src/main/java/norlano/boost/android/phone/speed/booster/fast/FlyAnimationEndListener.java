/*
 * When the animation that flies an icon to the white-list button ends, takes the flying icon off
 * the activity's root layout and calls MainActivity.clearFlyingIcon. Start and repeat are ignored.
 */
package norlano.boost.android.phone.speed.booster.fast;

import android.view.animation.Animation;

final class FlyAnimationEndListener implements Animation.AnimationListener
{
	final MainActivity activity;

	FlyAnimationEndListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override // android.view.animation.Animation.AnimationListener
	public final void onAnimationEnd(Animation animation) {
		// Nothing was added when no icon was created, so the removal is skipped.
		if (this.activity.flyingIcon != null) {
			// rootLayout is used without a check, which relies on the icon having been created
			// only while rootLayout was non-null.
			this.activity.rootLayout.removeView(this.activity.flyingIcon);
			MainActivity.clearFlyingIcon(this.activity);
		}
	}

	@Override // android.view.animation.Animation.AnimationListener
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override // android.view.animation.Animation.AnimationListener
	public final void onAnimationStart(Animation animation) {
	}
}
