// Stand-in for the dismiss-listener interface of the bundled toast library.
package com.a.a.a;

import android.view.View;

public interface f {
    /** Called once the toast's view has been removed. */
    void a(View view);
}
