package norlano.boost.android.phone.speed.booster.fast.util2;

/**
 * Lets go of the bitmap BubbleImageLoader keeps (views may still draw it, so it is not recycled).
 */
public final class CacheCleaner {

    public static void clear() {
        BubbleImageLoader.bubbleBitmap = null;
    }
}
