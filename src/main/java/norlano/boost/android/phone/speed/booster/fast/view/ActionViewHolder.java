/*
 * Caches the two TextViews of one action row so ActionAdapter can rebind a recycled row without
 * searching its view tree again.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.widget.TextView;

final class ActionViewHolder {
    final ActionAdapter adapter;

    ActionViewHolder(ActionAdapter adapter) {
        this.adapter = adapter;
    }

    TextView idView;
    TextView titleView;
}
