/*
 * Lists the white-listed apps and lets the user tick rows and remove them from the list. Row taps
 * toggle package names in selectedPackages, which is also handed to WhiteListAdapter, and enable
 * the remove button only while something is selected. Removing sends the selection to
 * MainActivity's app-list handler, drops matching entries from the loaded list, saves the
 * remaining names joined by ";" and finishes. The add button opens WhiteListAddAppActivity and
 * closes this screen.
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
import norlano.boost.android.phone.speed.booster.fast.util2.apps.AppInfo;
import norlano.boost.android.phone.speed.booster.fast.util2.apps.AppListLoader;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.UmengConfig;
import norlano.boost.android.phone.speed.booster.fast.util2.CleanupLauncher;
import norlano.boost.android.phone.speed.booster.fast.view.ViewHolder;
import norlano.boost.android.phone.speed.booster.fast.view.WhiteListAdapter;

public class IgnoreListActivity extends Activity {

	private ListView listView;
	WhiteListAdapter adapter;
	Button removeButton;
	List whiteList;
	/**
	 * Is the same list object passed to the adapter in onCreate, so changes made here are visible
	 * to the adapter.
	 */
	public List selectedPackages;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ignore_list);
		selectedPackages = new ArrayList<String>();
		selectedPackages.clear();
		UmengConfig.logEvent(this, "WhiteList_Create");

		removeButton = (Button) findViewById(R.id.removeFromWhiteListButton);
		removeButton.setEnabled(false);

		listView = (ListView) findViewById(R.id.whiteList);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				CheckBox checkBox = (CheckBox) v.findViewById(R.id.appSelected);
				// The package name comes from the row's ViewHolder tag, not from the tap position.
				ViewHolder holder = (ViewHolder) v.getTag();
				String selectedPackageName = holder.packageName;

				if (selectedPackages.contains(selectedPackageName)) {
					selectedPackages.remove(selectedPackageName);
					checkBox.setChecked(false);
				} else {
					selectedPackages.add(selectedPackageName);
					checkBox.setChecked(true);
				}
				// The remove button is enabled only while at least one package is selected.
				if (selectedPackages.size() == 0) {
					removeButton.setEnabled(false);
				} else {
					removeButton.setEnabled(true);
				}
			}
		});
		removeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows a toast when nothing is selected, before any message is sent or anything
				// is saved.
				if (selectedPackages.size() == 0) {
					Toast.makeText(IgnoreListActivity.this, R.string.please_select_apps, Toast.LENGTH_LONG).show();
				} else {
					Handler handler = MainActivity.getAppListHandler();
					// The message uses what code 2, carries the selected list as obj, and is sent
					// before the local list is changed.
					handler.sendMessage(handler.obtainMessage(2, selectedPackages));
					for (int i = 0; i < selectedPackages.size(); i++) {
						String selectedPackageName = (String) selectedPackages.get(i);
						for (int k = 0; k < whiteList.size(); k++) {
							AppInfo appInfo = (AppInfo) whiteList.get(k);
							// Entries are matched by packageName equality.
							if (appInfo.packageName.equals(selectedPackageName)) {
								whiteList.remove(k);
							}
						}
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}

					// The remaining names are joined with ";": a list of a and b builds ";a;b",
					// and substring(1) turns it into "a;b". An empty list saves "".
					String listToSave = "";
					for (int i = 0; i < whiteList.size(); i++) {
						AppInfo appInfo = (AppInfo) whiteList.get(i);
						listToSave = listToSave + ";" + appInfo.packageName;
					}
					if (! "".equals(listToSave)) {
						listToSave = listToSave.substring(1);
					}
					// Saved before finish, so the stored list matches what the user saw removed.
					WhiteList.saveWhiteList(IgnoreListActivity.this, listToSave);
					finish();
				}
			}
		});
		findViewById(R.id.toAddWhiteList).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This screen finishes after starting the add screen, so it is not left behind on
				// the back stack.
				startActivity(new Intent(IgnoreListActivity.this, WhiteListAddAppActivity.class));
				finish();
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Loaded after all listeners are set up; the adapter gets both the app list and the
		// selection list.
		whiteList = AppListLoader.load(this);
		adapter = new WhiteListAdapter(this, whiteList, selectedPackages);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		// Cleanup services are stopped while this screen is shown and restarted in onPause.
		CleanupLauncher.stopCleanupServices(this);
	}

	protected void onPause() {
		super.onPause();
		CleanupLauncher.startCleanupServices(this);
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}
}
