/*
 * Draws a two-layer wave that fills a circle or a square, using a bitmap painted once per size
 * change and reused as a repeating shader. onSizeChanged paints a sine-edged back wave and, in the
 * front color, the same curve shifted by a third of the width. onDraw maps the bitmap through a
 * matrix built from the amplitude, wavelength, shift and water-level ratios. Nothing is drawn
 * until setShowWave(true) has been called and a first size change has happened; borderPaint, when
 * set, adds an outline.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {
    public static final int DEFAULT_BACK_COLOR = Color.parseColor("#3305d224");
    public static final int DEFAULT_FRONT_COLOR = Color.parseColor("#9905d224");
    public static final int DEFAULT_SHAPE_TYPE = ShapeType.CIRCLE;
    /**
     * Radians per bitmap pixel, so one sine period spans the bitmap width.
     */
    private double angularStep;
    private float waveAmplitude;
    private float baseLine;
    private float bitmapWidth;
    /**
     * The bitmap is painted with an amplitude of 5% and a baseline at 50% of its height, so these
     * defaults leave the wave as painted; waveShiftRatio moves the wave sideways as a fraction of
     * the view width.
     */
    private float amplitudeRatio = 0.05f;
    private float waveLengthRatio = 1.0f;
    private float waterLevelRatio = 0.5f;
    private float waveShiftRatio = 0.0f;
    public Paint borderPaint;
    private boolean showWave;
    private BitmapShader waveShader;
    private int shapeType = DEFAULT_SHAPE_TYPE;
    private Matrix shaderMatrix;
    private Paint wavePaint;
    private int backWaveColor = DEFAULT_BACK_COLOR;
    private int frontWaveColor = DEFAULT_FRONT_COLOR;
    /**
     * With a factor of 4 the bitmap holds one sixteenth of the view's pixels.
     */
    private float scaleFactor = 4.0f;

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        shaderMatrix = new Matrix();
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        if (this.waterLevelRatio != waterLevelRatio) {
            this.waterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    public float getAmplitudeRatio() {
        return amplitudeRatio;
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        if (this.amplitudeRatio != amplitudeRatio) {
            this.amplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }

    public float getWaveLengthRatio() {
        return waveLengthRatio;
    }

    /**
     * Unlike the three setters above, this one and setShowWave do not call invalidate, so their
     * effect waits for the next redraw.
     */
    public void setWaveLengthRatio(float waveLengthRatio) {
        this.waveLengthRatio = waveLengthRatio;
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The wave bitmap is drawn at 1/scaleFactor size and scaled up in onDraw
        angularStep = (Math.PI * 2) / (int) (getWidth() / scaleFactor);
        waveAmplitude = (int) (getHeight() / scaleFactor) * 0.05f;
        baseLine = (int) (getHeight() / scaleFactor) * 0.5f;
        bitmapWidth = (int) (getWidth() / scaleFactor);
        // Example: a 400 x 400 view gives a 100 x 100 bitmap with angularStep 2π/100,
        // waveAmplitude 5 and baseLine 50.
        Bitmap bitmap = Bitmap.createBitmap((int) (getWidth() / scaleFactor), (int) (getHeight() / scaleFactor), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(2);
        linePaint.setAntiAlias(true);

        final int waveWidth = (int) (getWidth() / scaleFactor) + 1;
        final int waveHeight = (int) (getHeight() / scaleFactor) + 1;
        float[] yPositions = new float[waveWidth];

        linePaint.setColor(backWaveColor);
        // Back wave: each column is a vertical line from the sine curve down to the bottom, and
        // its top y is kept for the front wave.
        for (int beginX = 0; beginX < waveWidth; beginX++) {
            float beginY = (float) (baseLine + waveAmplitude * Math.sin(angularStep * beginX));
            canvas.drawLine(beginX, beginY, beginX, waveHeight, linePaint);
            yPositions[beginX] = beginY;
        }

        linePaint.setColor(frontWaveColor);
        // The front wave reuses the back curve, read a third of the width further along and
        // wrapped at waveWidth; with waveWidth 101 and a shift of 33, column 80 takes the height
        // of column 12.
        final int wave2Shift = (int) (bitmapWidth / 3);

        for (int beginX = 0; beginX < waveWidth; beginX++) {
            canvas.drawLine(beginX, yPositions[(beginX + wave2Shift) % waveWidth], beginX, waveHeight, linePaint);
        }

        // REPEAT tiles the bitmap horizontally so a shift leaves no gap; CLAMP stretches its top
        // and bottom rows vertically.
        waveShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        this.wavePaint.setShader(waveShader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showWave && waveShader != null) {
            // The shader is restored here because the hidden branch below detaches it.
            if (wavePaint.getShader() == null) {
                wavePaint.setShader(waveShader);
            }

            // Scales x by the wavelength ratio and y by amplitudeRatio / 0.05 around the baseline;
            // for example, 0.1 doubles the painted amplitude.
            shaderMatrix.setScale(waveLengthRatio / 1f, amplitudeRatio / 0.05f, 0, baseLine);
            // Both offsets are in bitmap units before the final scale; a waterLevelRatio of 0.8
            // lifts the wave by 0.3 of the view height.
            shaderMatrix.postTranslate(waveShiftRatio * getWidth() / scaleFactor,
                    (0.5f - waterLevelRatio) * getHeight() / scaleFactor);
            shaderMatrix.postScale(scaleFactor, scaleFactor, 0, 0);
            waveShader.setLocalMatrix(shaderMatrix);

            // Without a borderPaint the width is 0, no outline is drawn and the wave fills the
            // whole shape.
            final float borderWidth = borderPaint == null ? 0 : borderPaint.getStrokeWidth();
            if (shapeType == ShapeType.CIRCLE) {
                if (borderWidth > 0) {
                    // Both circles take their radius from the width only, so in a non-square view
                    // the circle is sized by its width.
                    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (getWidth() - borderWidth) / 2f - 1f, borderPaint);
                }

                float radius = getWidth() / 2f - borderWidth;
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, wavePaint);
            } else if (shapeType == ShapeType.SQUARE) {
                if (borderWidth > 0) {
                    canvas.drawRect(borderWidth / 2f, borderWidth / 2f, getWidth() - borderWidth / 2f - 0.5f,
                            getHeight() - borderWidth / 2f - 0.5f, borderPaint);
                }

                canvas.drawRect(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth, wavePaint);
            }
        } else {
            // While hidden, or before the first size change, nothing is drawn and the shader is
            // detached.
            wavePaint.setShader(null);
        }
    }
}
