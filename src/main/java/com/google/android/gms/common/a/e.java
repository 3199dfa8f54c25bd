/*
 * Stores a long, an int and a k, all fixed at construction; the two constructors set different
 * values for all three.
 */
package com.google.android.gms.common.a;

import android.support.v4.d.k;

public final class e {
    private final k c;
    private final long a;
    private final int b;

    public e() {
        this.a = 60000;
        this.b = 10;
        this.c = new k(10);
    }

    public e(long timeout) {
        this.a = timeout;
        this.b = 1024;
        this.c = new k();
    }
}
