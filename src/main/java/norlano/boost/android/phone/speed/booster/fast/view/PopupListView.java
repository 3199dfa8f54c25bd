/*
 * Extends ListView so its width is fixed to its widest item plus horizontal padding, letting a
 * popup list fit its content. The width is forced with EXACTLY, while the height spec passes
 * through unchanged.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PopupListView extends ListView {

    @TargetApi(21)
    public PopupListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PopupListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PopupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupListView(Context context) {
        super(context);
    }

    @SuppressWarnings("ResourceType")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(getMaxViewWidth()
                + getPaddingLeft() + getPaddingRight(),
                MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    /**
     * Measures each adapter item with unspecified specs (0, 0), passing the previous view back as
     * convertView, and returns the largest width. An empty adapter gives 0.
     */
    private int getMaxViewWidth() {
        int count = getAdapter().getCount();
        int maxWidth = 0;
        View view = null;
        for (int i = 0; i < count; i++) {
            view = getAdapter().getView(i, view, this);
            view.measure(0, 0);
            if (view.getMeasuredWidth() > maxWidth) {
                maxWidth = view.getMeasuredWidth();
            }
        }
        return maxWidth;
    }
}
