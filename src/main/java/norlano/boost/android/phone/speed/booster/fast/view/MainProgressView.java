/*
 * Draws a circular progress meter. A pie slice sized by percent is painted into an offscreen
 * layer, then the gradient bitmap is drawn over it with SRC_IN so only the part inside the slice
 * shows. onSizeChanged decodes and scales the bitmap and sets the centre, and onDraw depends on
 * both. setPercent stores the value and asks for a redraw.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import norlano.boost.android.phone.speed.booster.fast.R;

public class MainProgressView extends View {
	int centerX;
	int centerY;
	int height;
	int width;
	/**
	 * Scaled so its width equals the view width. The layer and arc bounds are both taken from its
	 * size.
	 */
	private Bitmap gradientBitmap;
	private Paint maskPaint;
	private RectF arcRect;
	private Paint.FontMetricsInt fontMetrics;
	private PorterDuffXfermode xfermode;
	private Rect bitmapRect;
	private Paint textPaint;
	private int percent;

	public MainProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	@TargetApi(21)
	public MainProgressView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initPaints();
	}

	public MainProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public MainProgressView(Context context) {
		super(context);
		initPaints();
	}

	private void initPaints() {
		setFocusable(true);
		// SRC_IN keeps only pixels where the destination is already drawn, taking their colour
		// from the source, which turns the arc into a mask.
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		maskPaint = new Paint();
		maskPaint.setXfermode(xfermode);
		// The red never shows in the result, because SRC_IN replaces it with the gradient's
		// pixels.
		maskPaint.setColor(Color.parseColor("#ff0000"));
		arcRect = new RectF();
		arcRect.left = 0;
		arcRect.top = 0;
		percent = 50;
		textPaint = new Paint();
		textPaint.setColor(Color.GREEN);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextSize(60.0f);
		fontMetrics = textPaint.getFontMetricsInt();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.width = w;
		this.height = h;
		centerX = width / 2;
		centerY = height / 2;

		gradientBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.meter_gradient);
		// Example: a 600-wide view and a 300-wide bitmap give scale 2.0. It is applied on both
		// axes so the aspect ratio holds.
		float scale = (float) w / gradientBitmap.getWidth();
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		gradientBitmap = Bitmap.createBitmap(gradientBitmap, 0, 0,
				gradientBitmap.getWidth(), gradientBitmap.getHeight(), matrix,
				true);
		bitmapRect = new Rect(centerX - gradientBitmap.getWidth() / 2,
				centerY - gradientBitmap.getHeight() / 2, centerX
						+ gradientBitmap.getWidth() / 2, centerY
						+ gradientBitmap.getWidth() / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isInEditMode()) {
			return;
		}
		// The arc is drawn with no transfer mode so it lays down plain pixels for the mask.
		maskPaint.setXfermode(null);
		// The offscreen layer makes SRC_IN combine only with the arc, not with what the parent
		// drew underneath.
		int saved = canvas.saveLayer(centerX - gradientBitmap.getWidth() / 2,
				centerY - gradientBitmap.getHeight() / 2, centerX
						+ gradientBitmap.getWidth() / 2, centerY
						+ gradientBitmap.getWidth() / 2, null,
				Canvas.ALL_SAVE_FLAG);
		arcRect.left = centerX - gradientBitmap.getWidth() / 2;
		arcRect.top = centerY - gradientBitmap.getHeight() / 2;
		arcRect.right = centerX + gradientBitmap.getWidth() / 2;
		arcRect.bottom = centerY + gradientBitmap.getWidth() / 2;
		maskPaint.setXfermode(null);
		// Angle -270 is the same as 90, the bottom of the circle, and the sweep runs clockwise.
		// Integer maths truncates, so 50 gives 180 degrees and 33 gives 11880 / 100 = 118.
		canvas.drawArc(arcRect, -270.0f, percent * 360 / 100, true, maskPaint);
		maskPaint.setXfermode(xfermode);
		canvas.drawBitmap(gradientBitmap, centerX - gradientBitmap.getWidth()
				/ 2, centerY - gradientBitmap.getHeight() / 2, maskPaint);
		// Restoring composites the masked layer back onto the view's canvas.
		canvas.restoreToCount(saved);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * The value is used as given: 100 draws a full circle and 0 draws nothing.
	 */
	public void setPercent(int percent) {
		this.percent = percent;
		invalidate();
	}

}
