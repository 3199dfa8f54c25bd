/*
 * A RelativeLayout that follows a rightward horizontal drag on a separate touch view. On release
 * it either slides itself off to the right and then calls the Callback, or scrolls back to rest.
 * setTouchView must be called before any touch is handled, and the slide is driven by a Scroller
 * that computeScroll advances frame by frame. A ScrollView or AbsListView touch view keeps
 * receiving events, so it can scroll until a horizontal drag takes over.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

public class SildeLayout extends RelativeLayout implements View.OnTouchListener {

	private int lastX;
	private int downX;
	private int downY;
	private int touchSlop;

	private boolean isDragging;
	/**
	 * Set on release only when the slide-out animation starts, so computeScroll calls the callback
	 * after that animation and not after a snap-back.
	 */
	private boolean closeOnFinish;

	private Scroller scroller;
	private View touchView;
	private Callback callback;
	private int layoutWidth;

	public SildeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SildeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SildeLayout(Context context) {
		super(context);
		init(context);
	}

	@TargetApi(21)
	public SildeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		scroller = new Scroller(context);
	}

	public void setTouchView(View view) {
		this.touchView = view;
		touchView.setOnTouchListener(this);
	}

	public View getTouchView() {
		return touchView;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			// onAction runs when the Scroller reports the animation finished, and only for a
			// slide-out.
			if (scroller.isFinished() && callback != null && closeOnFinish) {
				callback.onAction();
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			layoutWidth = getWidth();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int eventX, dx, eventY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = lastX = (int) event.getRawX();
			downY = (int) event.getRawY();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			eventX = (int) event.getRawX();
			// dx is the previous raw x minus the current one, so a rightward move gives a negative
			// dx and scrollBy moves the content right.
			dx = lastX - eventX;
			lastX = eventX;
			eventY = (int) event.getRawY();
			// A drag starts only when horizontal travel from the down point exceeds touchSlop
			// while vertical travel stays under it; once set, isDragging stays true until
			// ACTION_UP.
			if (Math.abs(eventX - downX) > touchSlop && Math.abs(eventY - downY) < touchSlop) {
				isDragging = true;
				// Cancel the list's own touch handling once a horizontal drag starts
				if (touchView instanceof AbsListView) {
					MotionEvent cancelEvent = MotionEvent.obtain(event);
					cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
					v.onTouchEvent(cancelEvent);
				}
			}

			// Content moves only while the finger is at or to the right of where it went down.
			if (eventX - downX >= 0 && isDragging) {
				scrollBy(dx, 0);
				if (touchView instanceof ScrollView) {
					return true;
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			isDragging = false;
			// Dragged past a fifteenth of the width: slide out and notify the listener, else snap back
			if (getScrollX() <= -layoutWidth / 15) {
				closeOnFinish = true;
				// Example: with a width of 600 the threshold is -40; a release at scrollX -100
				// gives eventX 500 and scrolls by -499 over 500 ms, ending at -599.
				eventX = layoutWidth + getScrollX();
				scroller.startScroll(getScrollX(), 0, -eventX + 1, 0, Math.abs(eventX));
				postInvalidate();
			} else {
				eventX = getScrollX();
				// Snap-back scrolls by -scrollX to 0 at one millisecond per pixel, so a scrollX of
				// -30 takes 30 ms.
				scroller.startScroll(getScrollX(), 0, -eventX, 0, Math.abs(eventX));
				postInvalidate();
				closeOnFinish = false;
			}
			break;
		}
		default:
			break;
		}

		boolean hookTouch = (touchView instanceof ScrollView) || (touchView instanceof AbsListView);
		// A ScrollView or AbsListView still gets every event that reaches this point; any other
		// touch view's events are consumed here.
		return hookTouch ? v.onTouchEvent(event) : true;
	}

	public void setListener(Callback callback) {
		this.callback = callback;
	}
}
