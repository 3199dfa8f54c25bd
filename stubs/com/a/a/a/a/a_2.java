// Stand-in for the tagged dismiss-listener wrapper of the bundled toast library.
package com.a.a.a.a;

import com.a.a.a.f;

public class a_2 {
    public final f a;

    /** The tag names the wrapper in the library; nothing reads it here. */
    public a_2(String tag, f listener) {
        this.a = listener;
    }
}
