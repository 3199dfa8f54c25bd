/*
 * Connects the overlay's close control to ActivityTransition.cancel. The main activity is passed
 * as the context from which cancel restarts the main screen.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.view.View;

import norlano.boost.android.phone.speed.booster.fast.MainActivity;

/**
 * The overlay's close button: cancels the cleaning session.
 */
public final class ClosePopupClickListener implements View.OnClickListener {
    final ActivityTransition transition;
    final MainActivity activity;

    public ClosePopupClickListener(ActivityTransition transition, MainActivity activity) {
        this.transition = transition;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // cancel sets cancelled before dismissing, so a next-app step that is still pending
        // returns without opening anything.
        transition.cancel(activity);
    }
}
