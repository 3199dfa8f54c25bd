package norlano.boost.android.phone.speed.booster.fast.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import norlano.boost.android.phone.speed.booster.fast.R;

/**
 * Keeps the one bubble bitmap BubbleView draws. BubbleView recycles it when detached, so a
 * recycled bitmap is decoded again.
 */
public final class BubbleImageLoader {
    static Bitmap bubbleBitmap;

    public static Bitmap loadBitmap(Context context) {
        if (bubbleBitmap == null || bubbleBitmap.isRecycled()) {
            bubbleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.battery_bubble);
        }
        return bubbleBitmap;
    }
}
