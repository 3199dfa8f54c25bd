// Stand-in for the ad SDK's native ad; it has no content and shows nothing.
package com.facebook.ads;

import android.view.View;
import android.widget.ImageView;

public class NativeAd {
    public AdListener adListener;

    /** An ad image. */
    public static class Image {
        public int width;
        public int height;
    }

    /** A copy of another ad; with no content there is nothing to copy. */
    public NativeAd(NativeAd other) {
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    /** Cover image; none. */
    public Image getAdCoverImage() {
        return null;
    }

    /** There are no ad images, so nothing is shown. */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
    }

    /** Nothing to track. */
    public void registerViewForInteraction(View view) {
    }
}
