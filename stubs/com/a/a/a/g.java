// Stand-in for the style type of the bundled toast library.
package com.a.a.a;

public final class g {
    /** The standard style. */
    public static final g a = new g();

    private g() {
    }
}
