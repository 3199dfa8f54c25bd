/*
 * Supplies one list row per AppInfo entry, showing the app icon, the name and a checkbox. The box
 * is checked when the app's package name is in the selected-packages list. Rows are recycled: a
 * new row is inflated and its ViewHolder kept as the tag, while a reused convertView gets its
 * holder from that tag and is rebound. Both lists are held by reference, not copied, so the
 * caller's later changes appear in rows built after the change.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import norlano.boost.android.phone.speed.booster.fast.R;
import norlano.boost.android.phone.speed.booster.fast.util2.apps.AppInfo;

public final class WhiteListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List mAppsList;
    private List selectedPackages;

    public WhiteListAdapter(Context context, List appsList, List selectedPackages) {
        this.mAppsList = appsList;
        this.context = context;
        this.selectedPackages = selectedPackages;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return mAppsList.size();
    }

    @Override
    public final Object getItem(int position) {
        return mAppsList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot, not the app, when the
        // list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AppInfo appInfo = (AppInfo) mAppsList.get(position);
        if (convertView == null) {
            ViewHolder holder = new ViewHolder(this);
            // Inflating with a null parent means the item root's layout params from XML are not
            // applied.
            convertView = inflater.inflate(R.layout.white_list_app_icon_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.appIcon);
            holder.name = (TextView) convertView.findViewById(R.id.appName);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.appSelected);
            // The icon is loaded through AppInfo on every bind, including when rows are recycled.
            holder.icon.setImageDrawable(appInfo.loadIcon(context));
            holder.name.setText(appInfo.appName);
            holder.packageName = appInfo.packageName;
            // contains compares package names with equals, so the selected list must hold the same
            // strings.
            holder.checkBox.setChecked(selectedPackages.contains(holder.packageName));
            convertView.setTag(holder);
        } else {
            // The cast depends on every inflated row having had its holder set as the tag in the
            // branch above.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.icon.setImageDrawable(appInfo.loadIcon(context));
            holder.name.setText(appInfo.appName);
            holder.packageName = appInfo.packageName;
            // The checkbox is reset on each rebind, so a recycled row never keeps the previous
            // app's check state.
            holder.checkBox.setChecked(selectedPackages.contains(holder.packageName));
        }
        return convertView;
    }
}
