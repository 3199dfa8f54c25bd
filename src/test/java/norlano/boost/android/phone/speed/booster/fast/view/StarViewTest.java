/*
 * Robolectric test that a laid-out StarView draws at least one bitmap through the Canvas
 * drawBitmap overload that takes a Matrix.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StarViewTest {
    private int drawn;

    /** A shown view draws particles. */
    @Test
    public void drawsParticles() {
        StarView view = new StarView(RuntimeEnvironment.getApplication(), null, 0);
        // Gives the view a 200 by 300 size before drawing; calls through other drawBitmap
        // overloads are not counted.
        view.layout(0, 0, 200, 300);
        view.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                drawn++;
            }
        });
        assertTrue(drawn > 0);
    }
}
