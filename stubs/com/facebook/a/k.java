// Stand-in for the ad SDK's native ad; it never fills: every load ends in onError and it has no content.
package com.facebook.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class k {
    /** The ad's broadcast receiver; never set here. */
    public p e_3;
    /** The ad's impression tracker; never set here. */
    public com.facebook.a.a.l c;
    private AdLoadListener listener;

    /** An ad image. */
    public static class Image {
    }

    public k(Context context, String placementId) {
    }

    public void setAdListener(AdLoadListener listener) {
        this.listener = listener;
    }

    /** No ad: posts onError on the main looper. */
    public void loadAd() {
        final AdLoadListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(k.this);
            }
        });
    }

    /** Whether the ad has loaded: never. */
    public boolean b() {
        return false;
    }

    /** Icon image; none. */
    public Image c() {
        return null;
    }

    /** Cover image; none. */
    public Image d() {
        return null;
    }

    /** Title; none. */
    public String e() {
        return null;
    }

    /** Body; none. */
    public String f() {
        return null;
    }

    /** Call to action; none. */
    public String g() {
        return null;
    }

    /** Registers the view for clicks and impressions: nothing to track. */
    public void a(View view) {
    }

    /** Unregisters the view: nothing to undo. */
    public void i() {
    }

    /** Displays an ad image; there are none, so nothing is shown. */
    public static void a(Image image, ImageView view) {
    }

    public static Context d(Context context) {
        return context.getApplicationContext();
    }
}
