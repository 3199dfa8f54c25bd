/*
 * Closes the tip overlay when its close button is tapped by calling dismiss, which ignores any
 * repeat calls.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.view.View;

/**
 * The tip's close button.
 */
public final class AccessibilityTipCloseListener implements View.OnClickListener {
    final AccessibilityTipOverlay overlay;

    public AccessibilityTipCloseListener(AccessibilityTipOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onClick(View view) {
        overlay.dismiss();
    }
}
