// Stand-in for the support library's LRU cache; hands the work to android.util.LruCache.
package android.support.v4.d;

import android.util.LruCache;

public class k extends LruCache<Object, Object> {
    /** Entries kept when no size is given. */
    private static final int DEFAULT_MAX_SIZE = 1024;

    public k(int maxSize) {
        super(maxSize);
    }

    public k() {
        this(DEFAULT_MAX_SIZE);
    }
}
