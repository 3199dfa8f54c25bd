package norlano.boost.android.phone.speed.booster.fast.view;

/**
 * Shapes WaveView can draw.
 */
public final class ShapeType {
    public static final int CIRCLE = 0;
    public static final int SQUARE = 1;
}
