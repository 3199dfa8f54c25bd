/*
 * Plays a spinning boost animation centred over the icon whose bounds come with the launching
 * intent, while a bound cleaning service runs a cleanup task and reports sizes through onTick.
 * When the four-second rotation ends, the last reported size goes to resultHandler, or
 * nothingHandler runs if the clean cooldown has not passed. Either path shows a toast-style dialog
 * whose dismissal finishes the activity. The dismissed flag is shared by the animation listener,
 * onTick and onKeyDown, so the result is shown at most once and the size stops changing after
 * that.
 */
package norlano.boost.android.phone.speed.booster.fast;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.OnDismissWrapper;

import java.lang.reflect.Field;

import norlano.boost.android.phone.speed.booster.fast.services.CleaningBinder;
import norlano.boost.android.phone.speed.booster.fast.services.CleanningService;
import norlano.boost.android.phone.speed.booster.fast.services.CleanAppsTask;
import norlano.boost.android.phone.speed.booster.fast.services.TickListener;
import norlano.boost.android.phone.speed.booster.fast.prefs.EventTimes;
import norlano.boost.android.phone.speed.booster.fast.util2.CleanupLauncher;
import norlano.boost.android.phone.speed.booster.fast.util2.MemoryUtils;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.UmengConfig;

public class QuickBoostActivity extends Activity implements TickListener {

	ImageView cleanLightImage;
	Animation rotationAnimation;

	RelativeLayout animLayout;
	RelativeLayout mainLayout;
	/**
	 * temporary value storing cleaned memory size before the animation finishes.
	 */
	long cleanedSize;
	/** icon bounds passed with the launching intent */
	private Rect sourceBounds;

	/**
	 * Set once the animation ends or a key is pressed; after that onTick no longer updates
	 * cleanedSize and onAnimationEnd does nothing.
	 */
	boolean dismissed = false;

	SuperActivityToast cleanDialog;
	/**
	 * Finishing in the dismiss callback ties the activity's lifetime to the result toast; the
	 * string is the wrapper's identifier.
	 */
	OnDismissWrapper dismissWrapper = new OnDismissWrapper(
			"ondismisswrapper_one", new SuperToast.OnDismissListener() {

				@Override
				public void onDismiss(View view) {
					finish();
				}

			});

	/**
	 * Holds bindService's return value, which onDestroy checks before stopping and unbinding.
	 */
	boolean serviceBound = false;
	CleanningService cleanService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_boost);
		UmengConfig.logEvent(this, "OneTapBoost_Create");

		dismissed = false;

		animLayout = (RelativeLayout) QuickBoostActivity.this
				.findViewById(R.id.layout_anim);
		mainLayout = (RelativeLayout) QuickBoostActivity.this
				.findViewById(R.id.mRelativeLayout);

		cleanLightImage = (ImageView) findViewById(R.id.clean_light_img);

		// Without bounds there is nowhere to anchor the animation, so the activity closes at once
		// and skips binding the service.
		sourceBounds = getIntent().getSourceBounds();

		if (sourceBounds == null) {
			finish();
			return;
		}
		// status bar height, subtracted from the top margin of the animation
		int statusBarHeight = 0;
		try {
			// Reads an internal resource id by reflection; any failure is swallowed and leaves the
			// height at 0, so no correction is applied.
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			Object dimenInstance = dimenClass.newInstance();
			Field field = dimenClass.getField("status_bar_height");
			int statusBarHeightId = Integer.parseInt(field.get(dimenInstance).toString());
			statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
		} catch (Exception e) {

		}

		// Measuring first gives the animation's own width and height, which the margin arithmetic
		// below needs before layout.
		animLayout.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		int animHeight = animLayout.getMeasuredHeight();
		int animWidth = animLayout.getMeasuredWidth();

		// Centres the animation on the icon; e.g. left 100, icon width 80, animation width 60
		// gives 100 + 40 - 30 = 110.
		ViewGroup.LayoutParams animParams = animLayout.getLayoutParams();
		((RelativeLayout.LayoutParams) animParams).leftMargin = sourceBounds.left
				+ sourceBounds.width() / 2 - animWidth / 2;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window w = getWindow();
			WindowManager.LayoutParams winParams = w.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			w.setAttributes(winParams);
		}

		((RelativeLayout.LayoutParams) animParams).topMargin = (sourceBounds.top
				+ (sourceBounds.height() / 2) - animHeight / 2 - statusBarHeight);

		mainLayout.updateViewLayout(animLayout, animParams);

		rotationAnimation = AnimationUtils
				.loadAnimation(this, R.anim.quick_boost_rotation);
		// Overrides the XML duration; because the result is shown from onAnimationEnd, this is how
		// long the user waits.
		rotationAnimation.setDuration(4000);
		rotationAnimation
				.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (dismissed == false) {
							dismissed = true;
							cleanLightImage.clearAnimation();
							cleanLightImage.setVisibility(View.INVISIBLE);

							animLayout.setVisibility(View.INVISIBLE);
							mainLayout.setVisibility(View.INVISIBLE);

							// Show dialog
							if (!isFinishing()) {
								// Within the cooldown the "nothing to clean" message is shown and
								// no new clean is recorded; msg.obj boxes the long, which
								// resultHandler parses back.
								if (EventTimes
										.isCleanCooldownOver(QuickBoostActivity.this)) {
									EventTimes
											.recordClean(getApplicationContext());
									Message msg = new Message();
									msg.obj = cleanedSize;
									resultHandler.sendMessage(msg);
								} else {
									nothingHandler
											.sendEmptyMessage(0);
								}
							}
						}
					}
				});

		// Nothing animates or cleans until onServiceConnected runs, which starts both.
		serviceBound = this.bindService(new Intent(QuickBoostActivity.this,
				CleanningService.class), serviceConnection,
				Service.BIND_AUTO_CREATE);

	}

	@Override
	public void onTick(long size) {
		if (!dismissed)
			cleanedSize = size;
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// what = 1 matches the only case handled by startAnimHandler, which starts the
			// rotation on the main thread.
			startAnimHandler.sendEmptyMessage(1);
			CleaningBinder myBinder = (CleaningBinder) service;
			cleanService = myBinder.service;
			// The callback is registered before the task starts so that no tick is missed.
			cleanService.cleanCallback = QuickBoostActivity.this;
			// run the service's cleaning task
			AsyncTask task = new CleanAppsTask(cleanService);
			// From Honeycomb on, the thread pool executor lets the task run in parallel instead of
			// on the default serial executor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						(Object[]) new Void[0]);
			} else {
				task.execute((Object[]) new Void[0]);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Detaching the callback stops the service from calling into this activity after the
			// connection is lost.
			cleanService.cleanCallback = null;
			cleanService = null;
		}
	};

	Handler startAnimHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				cleanLightImage.clearAnimation();
				cleanLightImage.startAnimation(rotationAnimation);
				break;
			}
		}
	};

	Handler resultHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// clean the memory and show the result

			long memToClean = Long.parseLong(msg.obj.toString());

			// The value returned by cleanMemory, not the ticked size, is what gets formatted and
			// shown.
			memToClean = MemoryUtils.cleanMemory(QuickBoostActivity.this,
					memToClean);
			String memSize = Formatter.formatFileSize(
					QuickBoostActivity.this, memToClean);

			// colour the text between the parentheses and drop the parentheses
			SpannableStringBuilder bld = null;
			String str = QuickBoostActivity.this.getString(R.string.cleaned,
					memSize);
			// E.g. for "Freed (12 MB)", '(' is at 6 so bpos is 7, and ')' is at 12, so the green
			// span covers "12 MB".
			int bpos = str.indexOf("(") + 1;
			int epos = str.indexOf(")");
			bld = new SpannableStringBuilder(str);
			ForegroundColorSpan fcs = null;
			fcs = new ForegroundColorSpan(Color.GREEN);
			bld.setSpan(fcs, bpos, epos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			int closePos = str.indexOf(")");
			// Deleting '(' shifts ')' one place left, hence closePos - 1. Deletions happen only when
			// both characters are found after index 0.
			if (bpos > 1 && closePos > 1) {
				// SpannableStringBuilder shifts the span with the deletion, so in the example it
				// moves to 6..11 and still covers the size.
				bld.delete(bpos - 1, bpos);
				bld.delete(closePos - 1, closePos);
			}

			showCleanDialog(bld);
		}
	};

	Handler nothingHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			UmengConfig.logEvent(getApplicationContext(),
					"OneTapBoost_NothingToClean");
			SpannableStringBuilder bld = null;
			// Logs the empty case and shows the fixed string with no colouring.
			bld = new SpannableStringBuilder(getString(R.string.cleanedNull));
			showCleanDialog(bld);
		}
	};

	/**
	 * The callback in dismissWrapper calls finish().
	 */
	private void showCleanDialog(SpannableStringBuilder bld) {
		// Fly-in toast that stays for 2750 ms with the boost icon on the left; when it is
		// dismissed, dismissWrapper finishes the activity.
		cleanDialog = new SuperActivityToast(QuickBoostActivity.this, SuperToast.Type.STANDARD);
		cleanDialog.getTextView().setText(bld);
		cleanDialog.setAnimations(SuperToast.Animations.FLYIN);
		cleanDialog.setDuration(2750);
		cleanDialog.setIcon(R.drawable.quick_boost_icon, SuperToast.IconPosition.LEFT);
		cleanDialog.getTextView().setTextSize(16.0F);
		cleanDialog.setOnDismissWrapper(dismissWrapper);
		cleanDialog.show();
	}

	/**
	 * Any key finishes the activity, and setting dismissed keeps a later animation end from
	 * posting a result; returning false leaves the event unconsumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		finish();
		dismissed = true;
		return false;
	}

	@Override
	protected void onDestroy() {
		// The service is stopped before unbinding, once its connection has arrived.
		try {
			// cleanService is non-null only between onServiceConnected and onServiceDisconnected;
			// any exception from stopping or unbinding is ignored.
			if (serviceBound) {
				if (cleanService != null)
					cleanService.stopSelf();
				unbindService(serviceConnection);
			}
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Background cleanup services are stopped while this screen is in front and restarted in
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
