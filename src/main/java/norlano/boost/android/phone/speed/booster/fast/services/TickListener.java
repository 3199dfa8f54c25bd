package norlano.boost.android.phone.speed.booster.fast.services;

/**
 * Callback that receives one long value, named panel_height, per tick.
 */
public interface TickListener {
    void onTick(long panel_height);
}
