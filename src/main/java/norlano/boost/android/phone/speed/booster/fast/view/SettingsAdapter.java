/*
 * Binds AppEntry items to rows of the main_more_setting_item layout, each showing the entry's
 * name, its title string resource and its icon resource. A SettingsViewHolder kept as the row's
 * tag caches the three child views, so only newly inflated rows run findViewById and recycled rows
 * are rebound through the holder.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import norlano.boost.android.phone.speed.booster.fast.R;
import norlano.boost.android.phone.speed.booster.fast.model.AppEntry;

public final class SettingsAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;

	public SettingsAdapter(Context context, List items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position is returned as the item id.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Each element must be an AppEntry whose titleResId and iconResId name real resources,
		// since both go straight to resource setters that throw on an unknown id.
		final AppEntry action = (AppEntry) items.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_more_setting_item, null);

			final SettingsViewHolder holder = new SettingsViewHolder(this);

			holder.idView = (TextView) convertView.findViewById(R.id.actionId);
			holder.titleView = (TextView) convertView.findViewById(R.id.actionTitle);
			holder.iconView = (ImageView) convertView.findViewById(R.id.actionIcon);

			holder.idView.setText(action.name);
			holder.titleView.setText(action.titleResId);
			holder.iconView.setImageResource(action.iconResId);

			convertView.setTag(holder);
		} else {
			// Both branches set all three views, so a reused row never keeps the text or icon of
			// its previous position.
			final SettingsViewHolder holder = (SettingsViewHolder) convertView.getTag();
			holder.idView.setText(action.name);
			holder.titleView.setText(action.titleResId);
			holder.iconView.setImageResource(action.iconResId);
		}

		return convertView;
	}
}
