/*
 * Declares a single callback that reports a finished task.
 */
package norlano.boost.android.phone.speed.booster.fast.util;

interface TaskCallback {
    void onComplete();
}
