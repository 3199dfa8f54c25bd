/*
 * Caches the row widgets and package name of one white-list entry. WhiteListAdapter stores it as
 * the row tag and rebinds recycled rows without looking the views up again.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
	public CheckBox checkBox;
	public ImageView icon;
	public TextView name;
	public String packageName;
	final WhiteListAdapter adapter;
	
	public ViewHolder(WhiteListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
