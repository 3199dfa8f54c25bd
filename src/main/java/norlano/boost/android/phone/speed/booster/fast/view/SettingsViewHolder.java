/*
 * Caches the id, title and icon views of one settings row so SettingsAdapter can rebind a recycled
 * row without searching its view tree.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.widget.ImageView;
import android.widget.TextView;

final class SettingsViewHolder {
    final SettingsAdapter adapter;

    SettingsViewHolder(SettingsAdapter adapter) {
        this.adapter = adapter;
    }

    TextView idView;
    TextView titleView;
    ImageView iconView;
}
