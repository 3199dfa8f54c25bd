// Stand-in for the obfuscated object animator of the bundled animation library; hands the work to nineoldandroids.
package com.b.a;

import com.nineoldandroids.animation.ObjectAnimator;

public class r extends x {
    private r(ObjectAnimator animator) {
        super(animator);
    }

    /** Animates the float property propertyName of target through its setter, found by name. */
    public static r a(Object target, String propertyName, float... values) {
        return new r(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    /** Sets the duration, ms. */
    public r a(long duration) {
        animator.setDuration(duration);
        return this;
    }
}
