/*
 * Lists installed apps so the user can pick packages to add to the whitelist. Each tap toggles a
 * package in selectedPackages, a list also given to the adapter, and the add button is enabled
 * only while at least one package is picked. On add, the selection is sent to MainActivity's
 * handler, merged with the stored whitelist into one semicolon-separated string and saved, and the
 * ignore list screen replaces this one.
 */
package norlano.boost.android.phone.speed.booster.fast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import norlano.boost.android.phone.speed.booster.fast.prefs.WhiteList;
import norlano.boost.android.phone.speed.booster.fast.util2.CleanupLauncher;
import norlano.boost.android.phone.speed.booster.fast.util2.apps.AppListLoader;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.UmengConfig;
import norlano.boost.android.phone.speed.booster.fast.view.ViewHolder;
import norlano.boost.android.phone.speed.booster.fast.view.WhiteListAdapter;

public class WhiteListAddAppActivity extends Activity {
	private ListView appList;
	private List installedApps;

	private WhiteListAdapter adapter;

	Button addButton;
	/**
	 * Package names in tap order; the contains check before adding keeps each name in it only
	 * once.
	 */
	List selectedPackages = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_whitelist_add_app);
		appList = (ListView)findViewById(R.id.allAppList);
		selectedPackages.clear();
		UmengConfig.logEvent(this, "AddWhite_Create");

		addButton = (Button) findViewById(R.id.addToWhiteListButton);
		addButton.setEnabled(false);

		appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				CheckBox cb = (CheckBox) view.findViewById(R.id.appSelected);
				// The package comes from the ViewHolder stored as the row's tag, and the checkbox
				// is updated to match the list.
				String pkg = ((ViewHolder) view.getTag()).packageName;
				if (selectedPackages.contains(pkg)) {
					selectedPackages.remove(pkg);
					cb.setChecked(false);
				} else {
					selectedPackages.add(pkg);
					cb.setChecked(true);
				}

				if (selectedPackages.size() == 0) {
					addButton.setEnabled(false);
				} else {
					addButton.setEnabled(true);
				}
			}
		});

		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows a prompt instead of saving when nothing is selected.
				if (selectedPackages.size() == 0) {
					Toast.makeText(WhiteListAddAppActivity.this,
							R.string.please_select_apps,
							Toast.LENGTH_LONG).show();
				} else {
					Handler handler = MainActivity.getAppListHandler();
					// what = 1 carries the live selection list itself, not a copy.
					handler.sendMessage(handler.obtainMessage(1,
							selectedPackages));

					// Each entry is prefixed with ";" and substring(1) drops the first one; e.g.
					// selected a, b and stored c give ";a;b;c", saved as "a;b;c".
					String line = "";
					for (int i = 0; i < selectedPackages.size(); i++) {
						line += ";" + selectedPackages.get(i);
					}

					String[] whitelist = WhiteList
							.getWhiteListPackages(WhiteListAddAppActivity.this);
					if (whitelist != null) {
						for (String app : whitelist) {
							line += ";" + app;
						}
					}

					WhiteList.saveWhiteList(WhiteListAddAppActivity.this,
							line.substring(1));

					startActivity(new Intent(WhiteListAddAppActivity.this,
							IgnoreListActivity.class));
					finish();
				}
			}
		});
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The app list is loaded on the main thread in onCreate, before the adapter is attached.
		installedApps = AppListLoader.getInstalledApps(this);
		adapter = new WhiteListAdapter(this, installedApps, selectedPackages);
		appList.setAdapter(adapter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Background cleanup services are paused while this screen is visible and resumed in
		// onPause.
		CleanupLauncher.stopCleanupServices(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CleanupLauncher.startCleanupServices(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
