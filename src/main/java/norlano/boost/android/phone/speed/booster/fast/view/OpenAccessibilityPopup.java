/*
 * A full-width bottom sheet that asks the user to open accessibility settings. Building it also
 * shows it: the constructor inflates the layout, wires the open button to
 * OpenAccessibilityClickListener, configures the window and displays it at the bottom of the main
 * layout. It then dims the activity to 0.6 alpha, and the dismiss listener restores full opacity
 * when the sheet closes, whether by the button or an outside touch.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.app.Activity;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import norlano.boost.android.phone.speed.booster.fast.MainActivity;
import norlano.boost.android.phone.speed.booster.fast.R;

public final class OpenAccessibilityPopup extends PopupWindow {
    private View contentView;
    private Button openButton;

    public OpenAccessibilityPopup(MainActivity activity) {
        contentView = LayoutInflater.from(activity).inflate(R.layout.main_open_accessible_desc, null);
        openButton = (Button) contentView.findViewById(R.id.openAccessButton);
        openButton.setOnClickListener(new OpenAccessibilityClickListener(this, activity));
        setOutsideTouchable(true);
        setBackgroundDrawable(new PaintDrawable());
        setContentView(contentView);
        // -1 is MATCH_PARENT, so the sheet spans the screen width; -2 is WRAP_CONTENT, so its
        // height follows the layout.
        setWidth(-1);
        setHeight(-2);
        // Being focusable lets the popup take key events such as back, so it can be dismissed.
        setFocusable(true);
        setAnimationStyle(R.style.popup_to_open_accessibility_anim);
        // Gravity 80 is Gravity.BOTTOM, and zero offsets place the sheet flush against the bottom
        // edge of the main layout's window.
        showAtLocation((View) activity.findViewById(R.id.main_activity_layout), 80, 0, 0);
        // Dim the activity behind the popup
        if (activity instanceof Activity) {
            Window window = ((Activity) activity).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 0.6F;
            window.setAttributes(params);
        }
        // The listener is attached after showing; it only needs to be in place before the first
        // dismiss.
        setOnDismissListener(new OpenAccessibilityDismissListener(this, activity));
    }
}
