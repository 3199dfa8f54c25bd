/*
 * Extends ImageView so that, when adjustViewBounds is on, the width is exact and the height is
 * not, the height follows the drawable's aspect ratio at that width. The fillHeight attribute,
 * read from index 0 of StyleableAttrs.customImageView, decides whether that height may exceed the
 * drawable's intrinsic height. Every other case uses ImageView's own measuring.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import norlano.boost.android.phone.speed.booster.fast.StyleableAttrs;

public class CustomImageView extends ImageView {
    private boolean fillHeight;
    /**
     * The override below keeps this in step so onMeasure can read it.
     */
    private boolean adjustViewBounds;

    /**
     * This constructor reads no attributes, so fillHeight stays false.
     */
    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.customImageView);
        fillHeight = a.getBoolean(0, false);
        a.recycle();
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.customImageView);
        fillHeight = a.getBoolean(0, false);
        a.recycle();
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        this.adjustViewBounds = adjustViewBounds;
        super.setAdjustViewBounds(adjustViewBounds);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d != null && adjustViewBounds) {
            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();

            int cw = MeasureSpec.getSize(widthMeasureSpec);
            int hmode = MeasureSpec.getMode(heightMeasureSpec);
            int wmode = MeasureSpec.getMode(widthMeasureSpec);

            if (hmode != MeasureSpec.EXACTLY && wmode == MeasureSpec.EXACTLY) {
                int w = cw;
                int h;

                if (dh > 0) {
                    // Example: a 200x100 drawable at exact width 400 gives h = 100 / 200 * 400 =
                    // 200.
                    h = (int) ((float) dh / dw * cw);
                } else {
                    // Without a positive intrinsic height the view is measured square.
                    h = cw;
                }

                ViewParent parent = getParent();
                while (parent != null && parent instanceof ViewGroup) {
                    parent = parent.getParent();
                }

	            // fillHeight, or no intrinsic height, keeps the scaled height. Otherwise the height
	            // is capped at the intrinsic height, so 200 would become 100.
	            if (fillHeight || dh <= 0) {
                    setMeasuredDimension(w, h);
                } else {
                    h = Math.min(dh, h);
	                setMeasuredDimension(w, h);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
