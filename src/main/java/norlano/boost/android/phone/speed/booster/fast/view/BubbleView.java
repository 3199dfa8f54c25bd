/*
 * Shares the bubble list with BubbleThread as a CopyOnWriteArrayList, so the producer can add
 * while onDraw works on a snapshot. Each frame drops bubbles past the top limit or touching a
 * side, moves and draws the rest from one bitmap, and keeps invalidating while production runs or
 * bubbles remain.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import norlano.boost.android.phone.speed.booster.fast.util2.BubbleImageLoader;

/**
 * Draws rising bubble bitmaps. BubbleThread adds bubbles from another thread, and onDraw moves,
 * removes and redraws them every frame.
 */
public class BubbleView extends View {
	List<BubbleState> bubbles = new CopyOnWriteArrayList<BubbleState>();
	Random random = new Random();
	int width;
	int height;
	public boolean running = false;
	public volatile boolean stopped = false;
	Bitmap bubbleBitmap;
	/**
	 * Sets the fraction of the height bubbles may rise through. With height 1000 and 0.5 the limit
	 * is 500, so bubbles are removed at the middle.
	 */
	float heightProp = 1.0f;

	public BubbleView(Context context) {
		super(context);
		bubbleBitmap = BubbleImageLoader.loadBitmap(context);
	}

	public BubbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bubbleBitmap = BubbleImageLoader.loadBitmap(context);
	}

	public BubbleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		bubbleBitmap = BubbleImageLoader.loadBitmap(context);
	}

	public void setHeightProp(float heightProp) {
		this.heightProp = heightProp;
	}

	Paint p = new Paint();

	@SuppressWarnings("rawtypes")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		width = getWidth();
		height = getHeight();
		// Iterating a copy keeps the removals and set calls below from changing the list being
		// walked.
		List<BubbleState> bubblesTmp = new ArrayList<BubbleState>(bubbles);
		for (BubbleState b : bubblesTmp) {
			if (b != null) {
				if (b.y - b.speedY <= height * (1 - heightProp)
						|| b.x <= 0
						|| b.x + b.size * 2 >= width) {
					bubbles.remove(b);
				} else {
					int i = bubbles.indexOf(b);
					// Clamps x into the range from size to width minus size instead of letting one
					// step cross an edge.
					if (b.x + b.speedX <= b.size)
						b.x = b.size;
					else if (b.x + b.speedX >= width - b.size)
						b.x = width - b.size;
					else
						b.x += b.speedX;
					b.y -= b.speedY;
					bubbles.set(i, b);

					Matrix m = new Matrix();
					m.setScale(b.size / bubbleBitmap.getWidth() * 1.5f,
							b.size / bubbleBitmap.getHeight() * 1.5f);
					m.postTranslate(b.x + 10, b.y + 10);
					canvas.drawBitmap(bubbleBitmap, m, p);
				}
			}
		}
		// Once stopped, redrawing continues only until the last bubble is removed, then the
		// invalidate chain ends.
		if (!stopped) {
			invalidate();
		} else if (bubbles.size() > 0) {
			invalidate();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (bubbleBitmap != null && !bubbleBitmap.isRecycled()) {
			bubbleBitmap.recycle();
			bubbleBitmap = null;
		}
		System.gc();
	}

	public float getHeightProp() {
		return heightProp;
	}

	/**
	 * Stops production. With clearBubbles true the list is emptied; otherwise the existing bubbles
	 * finish rising.
	 */
	public final void stop(boolean clearBubbles) {
		// stopped is volatile so BubbleThread's loop sees the change promptly.
		stopped = true;
		if (clearBubbles) {
			bubbles = new CopyOnWriteArrayList<BubbleState>();
		}
	}
}
