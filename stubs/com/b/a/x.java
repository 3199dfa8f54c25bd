// Stand-in for the obfuscated value animator of the bundled animation library; hands the work to nineoldandroids.
package com.b.a;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

public class x {
    /** The nineoldandroids animator doing the work. */
    final ValueAnimator animator;
    /** Start delay, ms. */
    public long g;
    /** Repeat count; -1 repeats forever. */
    public int h;
    /** Interpolator; null keeps the default. */
    public Interpolator i;
    /** Update listeners; may be null. */
    public ArrayList<z> j;

    x(ValueAnimator animator) {
        this.animator = animator;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (j == null) {
                    return;
                }
                // A copy, so a listener may change the list.
                for (z listener : new ArrayList<z>(j)) {
                    listener.a(x.this);
                }
            }
        });
    }

    /** An animator between int values; g() gives Integers. */
    public static x b(int... values) {
        return new x(ValueAnimator.ofInt(values));
    }

    /** Sets the duration, ms. */
    public void b(long duration) {
        animator.setDuration(duration);
    }

    /** Starts on the calling thread's looper (the main one). */
    public void a() {
        applyFields();
        animator.start();
    }

    public void c() {
        animator.cancel();
    }

    /** The current animated value. */
    public Object g() {
        return animator.getAnimatedValue();
    }

    /** Copies the public fields onto the animator; they may be set any time before the start. */
    void applyFields() {
        animator.setStartDelay(g);
        animator.setRepeatCount(h);
        if (i != null) {
            animator.setInterpolator(i);
        }
    }
}
