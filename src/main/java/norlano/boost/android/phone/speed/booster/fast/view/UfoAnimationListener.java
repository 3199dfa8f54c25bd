/*
 * Links the overlay's opening animation to the cleaning loop. When the animation ends,
 * updateCleanState opens the first app's App-info screen, or goes straight to BoostResultActivity
 * when there is nothing to clean.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.view.animation.Animation;

import norlano.boost.android.phone.speed.booster.fast.MainActivity;

/**
 * The overlay's opening animation: when it ends, the session opens its first app.
 */
public final class UfoAnimationListener implements Animation.AnimationListener {
    final ActivityTransition transition;
    final MainActivity activity;

    public UfoAnimationListener(ActivityTransition transition, MainActivity activity) {
        this.transition = transition;
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Does nothing if the session was cancelled while the animation was running.
        transition.updateCleanState();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
