// Stand-in for the view helper of the bundled animation library (alpha get/set); hands the work to nineoldandroids.
package com.b.c;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public final class a_2 {
    private a_2() {
    }

    public static float a(View view) {
        return ViewHelper.getAlpha(view);
    }

    public static void a(View view, float alpha) {
        ViewHelper.setAlpha(view, alpha);
    }
}
