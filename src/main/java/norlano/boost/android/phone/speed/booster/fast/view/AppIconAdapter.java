/*
 * Shows a list of AppInfo records as rows of the main_app_icon_item layout, each with the app's
 * icon, name, memory text and package name. Unlike the holder-based adapters in this package, it
 * looks up all four child views on every getView call, whether the row was just inflated or
 * recycled.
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
import norlano.boost.android.phone.speed.booster.fast.util2.apps.AppInfo;

public final class AppIconAdapter extends BaseAdapter {
	List items;
	Context context;

	public AppIconAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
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
		// The position doubles as the item id.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View result = convertView;

		// A row is inflated only when none is recycled, and filled for its position either way
		if (null == convertView) {
			LayoutInflater inflater = LayoutInflater.from(this.context);
			result = inflater.inflate(R.layout.main_app_icon_item, null);
		}

		final View imageView = result.findViewById(R.id.appIcon);
		final View textView = result.findViewById(R.id.appName);
		final View memoryTextView = result.findViewById(R.id.appMemory);
		final View packageNameTextView = result.findViewById(R.id.appPackageName);

		// Elements must be AppInfo; the icon is loaded through loadIcon with the adapter's context
		// each time a row is bound.
		final AppInfo appInfo = (AppInfo) items.get(position);

		((ImageView) imageView).setImageDrawable(
				appInfo.loadIcon(this.context));
		((TextView) textView).setText(appInfo.appName);
		((TextView) memoryTextView).setText(appInfo.memoryText);
		((TextView) packageNameTextView).setText(appInfo.packageName);

		return result;
	}
}
