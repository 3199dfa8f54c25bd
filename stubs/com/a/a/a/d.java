// Stand-in for the animation type of the bundled toast library.
package com.a.a.a;

public final class d {
    /** The standard show/hide animation. */
    public static final d b = new d();

    private d() {
    }
}
