// Stand-in for the toast of the bundled toast library: shows a text with its icon over the activity, then calls the dismiss listener.
package com.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class b_2 {
    public Context a;
    /** The text view shown; the caller sets its text and compound icon. */
    public TextView k;
    public d b;
    /** Show time, ms. */
    public int g_3 = 2000;
    /** Icon drawable res. */
    public int h;
    /** Icon position, one of e's constants. */
    public int f;
    public com.a.a.a.a.a_2 i;
    /** Dismiss listener, may be null. */
    public com.a.a.a.f j;

    public b_2(Context context, g style) {
        this.a = context;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        k = new TextView(context);
        k.setTextColor(Color.WHITE);
        k.setGravity(Gravity.CENTER_VERTICAL);
        k.setPadding(pad, pad, pad, pad);
        k.setCompoundDrawablePadding(pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC333333);
        background.setCornerRadius(8 * density);
        k.setBackground(background);
    }

    /** Shows k at the bottom centre of the activity for g_3 ms on the main looper. */
    public void a() {
        final FrameLayout wrapper = new FrameLayout(a);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = (int) (64 * a.getResources().getDisplayMetrics().density);
        wrapper.addView(k, params);
        ((Activity) a).addContentView(wrapper, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (wrapper.getParent() != null) {
                    ((ViewGroup) wrapper.getParent()).removeView(wrapper);
                }
                wrapper.removeView(k);
                if (j != null) {
                    j.a(k);
                }
            }
        }, g_3);
    }
}
