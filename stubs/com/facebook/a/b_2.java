// Stand-in for the ad SDK's AdChoices view; an empty layout.
package com.facebook.a;

import android.content.Context;
import android.widget.LinearLayout;

public class b_2 extends LinearLayout {
    public b_2(Context context, k ad, boolean expandable) {
        super(context);
    }
}
