/*
 * Toggles a running-app row in and out of the white list, using the icon's alpha as the only
 * record of the row's state. Adding dims the icon, parks the memory text in the hidden back text,
 * appends the package to the stored list, flies a copy of the icon to the white-list button and
 * posts message 6. Removing undoes the row changes, drops the package and posts message 5. The
 * flying icon is held on the activity and removed by FlyAnimationEndListener.
 */
package norlano.boost.android.phone.speed.booster.fast;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;

import norlano.boost.android.phone.speed.booster.fast.prefs.WhiteList;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.UmengConfig;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	AppItemClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override // android.widget.AdapterView.OnItemClickListener
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		ImageView icon = (ImageView) view.findViewById(R.id.appIcon);
		TextView nameText = (TextView) view.findViewById(R.id.appName);
		TextView memoryText = (TextView) view.findViewById(R.id.appMemory);
		TextView packageText = (TextView) view.findViewById(R.id.appPackageName);
		TextView backText = (TextView) view.findViewById(R.id.appNameBack);
		// The package name is read from a text view in the row, not from the adapter.
		String packageName = packageText.getText().toString();
		new StringBuilder().append(ViewHelper.getAlpha(icon));
		// A fully opaque icon means the app is not on the white list yet
		if (ViewHelper.getAlpha(icon) == 1.0f) {
			ViewHelper.setAlpha(icon, 0.3f);
			nameText.setTextColor(this.activity.getResources().getColor(R.color.font_color_app_memory));
			// The memory text is kept in backText so that the remove path can put it back.
			backText.setText(memoryText.getText().toString());
			memoryText.setText(R.string.activity_main_has_ignore);
			Context context = this.activity;
			// Append the package to the stored, ';'-separated white list
			if (packageName != null && !"".equals(packageName)) {
				String saved = context.getSharedPreferences("white_list", Context.MODE_PRIVATE).getString("white_pacakges", "");
				if (!"".equals(saved)) {
					packageName = saved + ";" + packageName;
				}
			}
			WhiteList.saveWhiteList(context, packageName);
			MainActivity host = this.activity;
			ImageView appIcon = (ImageView) view.findViewById(R.id.appIcon);
			View target = this.activity.findViewById(R.id.whileListImg);
			// Fly a copy of the app icon towards the white list button
			if (host.rootLayout != null) {
				// A flying icon left from an earlier click is removed first so that it cannot stay
				// on the layout.
				host.rootLayout.removeView(host.flyingIcon);
				host.flyingIcon = new ImageView(host);
				int[] from = new int[2];
				appIcon.getLocationInWindow(from);
				int[] to = new int[2];
				target.getLocationInWindow(to);
				int width = appIcon.getWidth();
				int height = appIcon.getHeight();
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
				params.leftMargin = from[0];
				// The copy starts half an icon higher: at y 400 with height 80, its top margin is
				// 360.
				params.topMargin = from[1] - height / 2;
				host.flyingIcon.setImageDrawable(appIcon.getDrawable());
				host.rootLayout.addView(host.flyingIcon, params);
				// The offset is twice the distance between the two views, so going from x 100 to x
				// 500 gives 800.
				TranslateAnimation translate = new TranslateAnimation(0.0f, (to[0] - from[0]) * 2, 0.0f, (to[1] - from[1]) * 2);
				translate.setDuration(600L);
				ScaleAnimation scale = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f);
				scale.setDuration(600L);
				// Passing true makes the set's decelerate interpolator apply to both child
				// animations.
				AnimationSet set = new AnimationSet(true);
				set.setInterpolator(new DecelerateInterpolator(2.0f));
				set.addAnimation(translate);
				set.addAnimation(scale);
				// The end listener removes this icon.
				set.setAnimationListener(new FlyAnimationEndListener(host));
				host.flyingIcon.startAnimation(set);
			}
			UmengConfig.logEvent(this.activity, "Main_event_itemClicked_addWhite");
			MainActivity.mainScreenHandler.sendEmptyMessage(6);
			return;
		}
		// A dimmed icon means the app is already white-listed, so this path removes it.
		ViewHelper.setAlpha(icon, 1.0f);
		nameText.setTextColor(this.activity.getResources().getColor(R.color.font_color_app_name));
		memoryText.setTextColor(this.activity.getResources().getColor(R.color.font_color_app_memory));
		memoryText.setText(backText.getText());
		WhiteList.removePackage(this.activity, packageName);
		UmengConfig.logEvent(this.activity, "Main_event_itemClicked_removeWhite");
		MainActivity.mainScreenHandler.sendEmptyMessage(5);
	}
}
