/*
 * Binds a list of AppEntry objects to rows of the charging_locker_item layout for a ListView; each
 * row shows the entry's name in one TextView and its title string resource in another. Rows are
 * recycled through an ActionViewHolder stored as the view's tag, so findViewById runs only when a
 * row is first inflated.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import norlano.boost.android.phone.speed.booster.fast.R;
import norlano.boost.android.phone.speed.booster.fast.model.AppEntry;

public final class ActionAdapter extends BaseAdapter {
	private List items;
	private Context context;
	private LayoutInflater inflater;

	public ActionAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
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
		// The position itself serves as the item id, so ids follow the list order rather than the
		// entries.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Each element must be an AppEntry; any other type throws ClassCastException here.
		final AppEntry action = (AppEntry) items.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.charging_locker_item, null);

			final ActionViewHolder holder = new ActionViewHolder(this);
			holder.idView = (TextView) convertView.findViewById(R.id.actionId);
			holder.titleView = (TextView) convertView.findViewById(R.id.actionTitle);
			holder.idView.setText(action.name);
			holder.titleView.setText(action.titleResId);
			convertView.setTag(holder);
		} else {
			// A recycled row carries the holder attached when it was inflated, and both branches
			// set the same two views, so a reused row shows only the current position's data.
			final ActionViewHolder holder = (ActionViewHolder) convertView.getTag();
			holder.idView.setText(action.name);
			holder.titleView.setText(action.titleResId);
		}

		return convertView;
	}
}
