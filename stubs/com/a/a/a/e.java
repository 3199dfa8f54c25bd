// Stand-in for the icon-position constants of the bundled toast library.
package com.a.a.a;

public final class e {
    public static final int a = 1; // left
    public static final int b = 2; // right
    public static final int c = 3; // top
    public static final int d = 4; // bottom

    private e() {
    }
}
