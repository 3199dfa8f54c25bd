/*
 * Handles messages that carry lists of package names and switches each matching grid cell between
 * an ignored look and a normal look. Message 1 dims the icon to 0.3 alpha, stashes the memory text
 * in appNameBack and shows the ignored string; message 2 restores alpha 1.0, the colors and the
 * stashed text. Each real switch also sends 6 (ignore) or 5 (restore) to the main screen handler,
 * which keeps the visible app counter in step. The icon alpha doubles as the stored state, so a
 * switch only happens from the opposite state.
 */
package norlano.boost.android.phone.speed.booster.fast;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

/**
 * This class is responsible for updating the ignored state of app items in the grid
 */
final class AppListHandler extends Handler {
	/**
	 * Static, so it is shared by every instance; each new handler replaces the activity that all
	 * of them update.
	 */
	private static WeakReference activityRef;

	public AppListHandler(MainActivity activity) {
		super();
		activityRef = new WeakReference<MainActivity>(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		// A message without a list is dropped before the switch.
		if (msg.obj == null) {
			return;
		}

		switch (msg.what) {
		case 1:
			updateItemState(1, (List) msg.obj);

			break;

		case 2:
			updateItemState(2, (List) msg.obj);

			break;

		default:
			break;
		}
	}

	private static void updateItemState(int flag, List packageNames) {
		final MainActivity activity = (MainActivity) activityRef.get();

		// Nothing is updated while the app list is hidden (GONE) or the activity is gone.
		if (activity == null || activity.appListContainer == null || activity.appListContainer.getVisibility() == View.GONE || activity.appGrid == null
				|| packageNames == null) {
			return;
		}

		final Iterator iter = packageNames.iterator();
		final GridView appGrid = activity.appGrid;

		while (iter.hasNext()) {
			String pkgName = (String) iter.next();

			// Only child views currently attached to the grid are checked, so cells scrolled out
			// of view keep their old look.
			for (int i = 0; i < appGrid.getChildCount(); i++) {
				View view = appGrid.getChildAt(i);
				TextView item = (TextView) view.findViewById(R.id.appPackageName);

				if (pkgName.equals(item.getText())) {
					item = (TextView) view.findViewById(R.id.appName);

					final TextView memoryView = (TextView) view.findViewById(R.id.appMemory);
					final TextView appNameBack = (TextView) view.findViewById(R.id.appNameBack);
					final ImageView appIcon = (ImageView) view.findViewById(R.id.appIcon);

					final float alpha = ViewHelper.getAlpha(appIcon);
					int color;

					if (flag == 1) {
						// The exact 1.0 check means a repeated name or message finds alpha 0.3 and
						// does nothing, so 6 is sent once per cell.
						if (ViewHelper.getAlpha(appIcon) == 1.0F) {
							ViewHelper.setAlpha(appIcon, 0.3F);
							color = activity.getResources().getColor(R.color.font_color_app_memory);
							item.setTextColor(color);
							// appNameBack holds the memory text so the restore branch can put it
							// back into memoryView.
							appNameBack.setText(memoryView.getText());
							memoryView.setText(R.string.activity_main_has_ignore);

							if (MainActivity.getMainScreenHandler() != null) {
								// Message 6 makes MainScreenHandler decrement the displayed app
								// count.
								MainActivity.getMainScreenHandler().sendEmptyMessage(6);
							}
						}
					} else {
						// Restores only cells dimmed by the branch above (alpha exactly 0.3).
						if (ViewHelper.getAlpha(appIcon) == 0.3F) {
							ViewHelper.setAlpha(appIcon, 1.0F);
							color = activity.getResources().getColor(R.color.font_color_app_name);
							item.setTextColor(color);
							color = activity.getResources().getColor(R.color.font_color_app_memory);
							memoryView.setTextColor(color);
							memoryView.setText(appNameBack.getText());

							if (MainActivity.getMainScreenHandler() != null) {
								// Message 5 makes MainScreenHandler increment the displayed app
								// count.
								MainActivity.getMainScreenHandler().sendEmptyMessage(5);
							}
						}
					}
				}
			}
		}
	}
}
