/*
 * Runs a sticky service that registers two broadcast receivers. One handles screen on and off, the
 * other handles power connect and disconnect. Both open or toggle ChargingLockActivity when the
 * charging locker is enabled, its cooldown has passed and no call is active. Because the receivers
 * live in static fields, only the first onStartCommand registers them, and onDestroy unregisters
 * and nulls them. Each onStartCommand can also run a setup for one exact action: it migrates
 * settings, schedules two delayed native ad requests and starts config updates. It then stores a
 * first-start timestamp and starts BGIService when BgiManager's config enables it. Every receiver
 * callback logs an event with a map of what it saw and decided.
 */
package norlano.boost.android.phone.speed.booster.fast.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import norlano.boost.android.phone.speed.booster.fast.ChargingLockActivity;
import norlano.boost.android.phone.speed.booster.fast.NotifyBoostResultActivity;
import norlano.boost.android.phone.speed.booster.fast.util.BGIService;
import norlano.boost.android.phone.speed.booster.fast.util.BgiManager;
import norlano.boost.android.phone.speed.booster.fast.prefs.AdPolicy;
import norlano.boost.android.phone.speed.booster.fast.prefs.SettingsMigrator;
import norlano.boost.android.phone.speed.booster.fast.prefs.SwitchSettings;
import norlano.boost.android.phone.speed.booster.fast.util2.CallStateUtils;
import norlano.boost.android.phone.speed.booster.fast.util2.NotificationUtils;
import norlano.boost.android.phone.speed.booster.fast.util2.SystemInfo;
import norlano.boost.android.phone.speed.booster.fast.c.ads.NativeAdManager;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.ConfigValues;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.FacebookPlacementIds;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.JsonConfig;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.UmengConfig;
import norlano.boost.android.phone.speed.booster.fast.view.ActivityTransition;

public class LockScreenService extends Service {

	/**
	 * These are static, so repeated onStartCommand calls register each receiver only once.
	 * onDestroy unregisters and clears them, so a new service instance registers them again.
	 */
	private static BroadcastReceiver screenReceiver;
	private static BroadcastReceiver powerReceiver;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		super.onStartCommand(intent, flags, startId);
		// Registration failures are printed and swallowed, so the power receiver and the rest of
		// onStartCommand still run.
		try {
			if (screenReceiver == null) {
				// The receiver captures the service as theContext, so its checks and startActivity
				// use the service. Only the final log call uses the broadcast's context.
				final Context theContext = this;
				screenReceiver = new BroadcastReceiver() {

					/*
					 * 기기가 잠겼을때 기기가 언락 되었을때 이 메소드가 호출된다
					 */
					public void onReceive(Context context, Intent intent) {
						Map<String, String> params = new HashMap<>();
						String action = intent.getAction();
						params.put("action", action);
						// A call in progress makes idle false, which suppresses the locker and
						// records calling=true.
						boolean idle = CallStateUtils
								.isPhoneIdle(theContext);
						params.put("calling", idle ? "false" : "true");
						// Only screen-off while idle is examined. Screen-on, or screen-off during
						// a call, just logs willCheck=false.
						if (Intent.ACTION_SCREEN_OFF.equals(action) &&
								idle) {
							params.put("willCheck", "true");
							Context c = theContext;

							SystemInfo systemInfo = SystemInfo
									.getInstance(c);
							// Unlike the power receiver, this path also requires
							// AdPolicy.isCharging, and it does not check orientation,
							// ActivityTransition or NotifyBoostResultActivity.
							if (SwitchSettings.isChargingLockerDisabled(c) == false && AdPolicy.isBatteryCooldownOver(c) && AdPolicy.isCharging(c)) {
								Map<String, String> chargingLockerParams = new HashMap<>();
								// Three outcomes: not visible and hidden starts a new activity
								// (open=new), and visible sends message 1 to the toggle handler
								// (open=restart). Not visible but not hidden launches nothing and
								// logs an empty map.
								if (!ChargingLockActivity.isVisible) {
									if (ChargingLockActivity.isLockerHidden()) {
										Intent batteryIntent = new Intent(c, ChargingLockActivity.class);
										// NEW_TASK is needed because the activity is started from
										// a service context rather than an activity. SINGLE_TOP
										// reuses an instance already on top of its task.
										batteryIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
										batteryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										batteryIntent.putExtra("power_connect", true);
										c.startActivity(batteryIntent);
										chargingLockerParams.put("open", "new");
										// The activity's static foreground flag and pause time are
										// set here at launch, not left to the activity's own
										// callbacks.
										ChargingLockActivity.isForeground = true;
										ChargingLockActivity.lastPauseTime = System.currentTimeMillis();
									}
								} else {
									chargingLockerParams.put("open", "restart");
									ChargingLockActivity
										.getToggleHandler()
										.sendEmptyMessage(1);
								}
								// This is logged whenever the outer conditions passed, even if
								// neither branch opened anything.
								UmengConfig.logEventWithParams(c, "BatteryLocker_WillOpen", chargingLockerParams);
							}

						} else {
							params.put("willCheck", "false");
						}
						UmengConfig.logEventWithParams(context, "Service_LockScreen_onReceive", params);

					}
				};
				IntentFilter screenFilter = new IntentFilter();
				screenFilter.addAction(Intent.ACTION_SCREEN_ON);
				screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
				registerReceiver(screenReceiver, screenFilter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (powerReceiver == null) {
				powerReceiver = new BroadcastReceiver() {

					// Here the checks use the broadcast's context, but the orientation check reads
					// this service's resources.
					public void onReceive(final Context context, Intent intent) {
						String action = intent.getAction();
						Map<String, String> params = new HashMap<>();
						params.put("action", action);
						final boolean idle = CallStateUtils
								.isPhoneIdle(context);
						params.put("calling", idle ? "false" : "true");
						// All five conditions must hold, or open=false is logged and nothing is
						// launched. Landscape orientation, a running ActivityTransition or a call
						// in progress each block the locker.
						if (!SwitchSettings.isChargingLockerDisabled(context) && AdPolicy.isBatteryCooldownOver(context) &&
								ActivityTransition.isRunning() == false &&
								NotifyBoostResultActivity.isFinishAllowed() &&
								getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE &&
								idle) {
							// A branch that acts overwrites this with new or restart. It stays
							// true when the activity is neither visible nor hidden, or when the
							// action is neither connect nor disconnect.
							params.put("open", "true");
							if (Intent.ACTION_POWER_CONNECTED
									.equals(action)) {
								// Connect and disconnect differ only in the power_connect extra
								// and in the toggle message: 1 for connect, 2 for disconnect.
								if (!ChargingLockActivity.isVisible) {
									if (ChargingLockActivity.isLockerHidden()) {
										Intent batteryIntent = new Intent(
												context,
												ChargingLockActivity.class);
										batteryIntent
												.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
										batteryIntent
												.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										batteryIntent.putExtra("power_connect",
												true);
										context.startActivity(batteryIntent);
										ChargingLockActivity.isForeground = true;
										ChargingLockActivity.lastPauseTime = System.currentTimeMillis();
										params.put("open", "new");
									}
								} else {
									ChargingLockActivity
											.getToggleHandler()
											.sendEmptyMessage(1);
									params.put("open", "restart");
								}
							} else if (Intent.ACTION_POWER_DISCONNECTED
									.equals(action)) {
								if (!ChargingLockActivity.isVisible) {
									if (ChargingLockActivity.isLockerHidden()) {
										Intent batteryIntent = new Intent(
												context,
												ChargingLockActivity.class);
										batteryIntent
												.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
										batteryIntent
												.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										batteryIntent.putExtra("power_connect",
												false);
										context.startActivity(batteryIntent);
										ChargingLockActivity.isForeground = true;
										ChargingLockActivity.lastPauseTime = System.currentTimeMillis();
										params.put("open", "new");

									}
								} else {
									ChargingLockActivity
											.getToggleHandler()
											.sendEmptyMessage(2);
									params.put("open", "restart");
								}
							}
						} else {
							params.put("open", "false");
						}
						UmengConfig.logEventWithParams(context, "PowerReceiver_onReceive", params);

					}
				};

				IntentFilter powerFilter = new IntentFilter();
				powerFilter.addAction(Intent.ACTION_POWER_CONNECTED);
				powerFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
				registerReceiver(powerReceiver, powerFilter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null intent, which the system passes when it restarts a START_STICKY service, maps to
		// an empty action so the comparison below is false.
		String action = (intent != null) ? intent.getAction() : "";
		// Only intents with this exact action run the setup below, and each such intent repeats
		// it, scheduling a fresh pair of delayed requests.
		if ("com.abcd.hijkl.startservice".equals(action)) {
			SettingsMigrator.migrate(getApplicationContext());
			// new Handler() binds to the looper of the calling thread, which for onStartCommand is
			// the main thread. The delay is configured seconds times 1000, so 30 gives 30000 ms.
			new Handler().postDelayed(new Runnable() {
				public final void run() {
					Context applicationContext = getApplicationContext();
					// The switch and interval are read when the runnable fires, not when it is
					// scheduled, so a switch turned off during the delay prevents the request.
					if (SwitchSettings.getNotifyCleanSwitch(applicationContext) == 1
							&& NotificationUtils.isPushBoostIntervalElapsed(applicationContext)) {
						new NativeAdManager().requestAd(applicationContext, FacebookPlacementIds.getPr1Id(applicationContext));
					}
				}
			}, ConfigValues.getPushBoostDelay(this) * 1000L);
			// The second request has its own switch, interval, delay and placement id, independent
			// of the first.
			new Handler().postDelayed(new Runnable() {
				public final void run() {
					Context applicationContext = getApplicationContext();
					if (SwitchSettings.getRecommendSwitch(applicationContext) == 1
							&& NotificationUtils.isPushAdIntervalElapsed(applicationContext)) {
						new NativeAdManager().requestAd(applicationContext, FacebookPlacementIds.getP1Id(applicationContext));
					}
				}
			}, ConfigValues.getPushAdDelay(this) * 1000L);
			UmengConfig.initUmeng(this);
			JsonConfig.startConfigUpdate(this);
		}
		final Context context = getApplicationContext();
		SharedPreferences prefs = context.getSharedPreferences(
				"bgi_tafl", Context.MODE_PRIVATE);
		// getLong returns 0 when the key is absent, so only a run that finds no stored value
		// writes the current time; later runs keep the first one.
		long installTime = prefs.getLong(
				"bgi_tafl", 0);
		if (installTime == 0) {
			final long time = new Date().getTime();
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(
					"bgi_tafl", time);
			// apply() writes to disk in the background, so onStartCommand does not wait on
			// storage.
			editor.apply();
		}
		BgiManager bgi = BgiManager.getInstance(context);
		// BGIService is started on every onStartCommand while the flag is set. Starting an already
		// running service delivers another onStartCommand to it rather than a second instance.
		if (bgi.config.enabled) {
			Intent bgiIntent = new Intent(context, BGIService.class);
			context.startService(bgiIntent);
		}

		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onStartCommand again and re-registers the receivers if they are null.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Only started use is supported; bind requests get no binder.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Initialisation also happens in onStartCommand for the start action, so it may run more
		// than once per instance.
		UmengConfig.initUmeng(this);
		UmengConfig.logEvent(getApplicationContext(), "Service_LockScreen_Create");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		UmengConfig.logEvent(getApplicationContext(), "LockScreen_Destroy");

		// Each unregister has its own try, so if the first throws, for example for a receiver
		// never registered, the second still runs and both statics are cleared.
		try {
			unregisterReceiver(screenReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		screenReceiver = null;
		try {
			unregisterReceiver(powerReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		powerReceiver = null;
	}
}
