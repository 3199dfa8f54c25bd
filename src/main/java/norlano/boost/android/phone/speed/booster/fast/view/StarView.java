package norlano.boost.android.phone.speed.booster.fast.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import norlano.boost.android.phone.speed.booster.fast.R;

/**
 * Draws particles. Each frame, y grows by speedY and x grows by speedX, and the bitmap is drawn
 * there scaled by size.
 */
public class StarView extends View {

	private int viewWidth;
	private int viewHeight;

	@SuppressWarnings("rawtypes")
	private List particles = new ArrayList();
	private Random random = new Random();

	private float heightRatio = 0.6f;
	private float widthRatio = 0.5f;
	private boolean running = false;

	Paint paint = new Paint();

	Bitmap particleBitmap;

	public StarView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		particleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.particle);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		viewWidth = getWidth();
		viewHeight = getHeight();

		// While not running, each frame adds a particle on the top edge that reaches the target
		// point in 20 frames.
		if (!running) {
			Particle p = new Particle();
			p.size = 2 + random.nextInt(4);
			p.x = random.nextInt(viewWidth + 1);
			p.speedX = (viewWidth * widthRatio - p.x) / 20;
			p.speedY = viewHeight * heightRatio / 20;
			particles.add(p);
		}

		// Loops over a copy because entries are removed from particles inside the loop.
		List particlesCopy = new ArrayList(particles);

		for (Object object : particlesCopy) {
			Particle particle = (Particle) object;
			if (particle == null) {
				continue;
			}

			// Target point: for an 800 x 600 view, targetY is 480 and targetX is 300.
			float targetY = viewHeight * heightRatio;
			float targetX = viewWidth * widthRatio;
			// A particle that has reached the target point is dropped
			if (Math.abs(particle.y - targetY) <= 5 ||
				Math.abs(particle.x - targetX) <= 5) {
				particles.remove(particle);
				continue;
			}
			
			int pos = particles.indexOf(particle);
			particle.y += particle.speedY;
			particle.x += particle.speedX;
			particles.set(pos, particle);

			Matrix matrix = new Matrix();
			// Scales the bitmap so it is drawn 2 * size pixels wide and tall.
			matrix.setScale(particle.size / particleBitmap.getWidth() * 2, 
					particle.size / particleBitmap.getHeight() * 2);
			matrix.postTranslate(10 + particle.x, 10 + particle.y);
			canvas.drawBitmap(particleBitmap, matrix, paint);
		}

		if (!running) {
			invalidate();
		} else if (particles.size() > 0) {
			invalidate();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Frees the bitmap's pixel memory when the view leaves the window.
		if (particleBitmap != null && !particleBitmap.isRecycled()) {
			particleBitmap.recycle();
			particleBitmap = null;
		}
		System.gc();
	}

}
