// Stand-in for the update-listener interface of the bundled animation library.
package com.b.a;

public interface z {
    /** Called on every frame of the animation. */
    void a(x animation);
}
