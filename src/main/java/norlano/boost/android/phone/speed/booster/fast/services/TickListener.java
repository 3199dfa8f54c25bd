package norlano.boost.android.phone.speed.booster.fast.services;

/**
 * Receives the memory size, in bytes, that the cleaning task reports when it ends.
 */
public interface TickListener {
    void onTick(long size);
}
