/*
 * Drives the booster's main screen, from scanning running apps to starting a clean. Each onResume
 * outside the clean cooldown may put the screen back into its loading state and start
 * LoadAppsRunnable on a worker thread. The static helpers then fill appInfos and memoryBefore,
 * build the one-row app grid and animate a percent from calculatePercent. The boost button goes
 * through onBoostClicked, which checks that BoostAccessibilityService is enabled and connected
 * before startCleaning. startCleaning skips dimmed icons and opens a full-screen overlay held by
 * ActivityTransition, whose static running flag also gates the back key and onDestroy.
 */
package norlano.boost.android.phone.speed.booster.fast;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.facebook.q;

import java.util.ArrayList;
import java.util.List;

import norlano.boost.android.phone.speed.booster.fast.prefs.ActionTimes;
import norlano.boost.android.phone.speed.booster.fast.prefs.AppTips;
import norlano.boost.android.phone.speed.booster.fast.prefs.EventTimes;
import norlano.boost.android.phone.speed.booster.fast.prefs.SettingsMigrator;
import norlano.boost.android.phone.speed.booster.fast.prefs.SwitchSettings;
import norlano.boost.android.phone.speed.booster.fast.util2.CacheCleaner;
import norlano.boost.android.phone.speed.booster.fast.util2.CleanupLauncher;
import norlano.boost.android.phone.speed.booster.fast.util2.MemoryUtils;
import norlano.boost.android.phone.speed.booster.fast.util2.config.ConfigRefreshTask;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.JsonConfig;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.UmengConfig;
import norlano.boost.android.phone.speed.booster.fast.util2.apps.AppInfo;
import norlano.boost.android.phone.speed.booster.fast.util2.process.TaskLister;
import norlano.boost.android.phone.speed.booster.fast.services.BoostAccessibilityService;
import norlano.boost.android.phone.speed.booster.fast.services.LockScreenService;
import norlano.boost.android.phone.speed.booster.fast.view.AccessibilityTipOverlay;
import norlano.boost.android.phone.speed.booster.fast.view.ActivityTransition;
import norlano.boost.android.phone.speed.booster.fast.view.AppIconAdapter;
import norlano.boost.android.phone.speed.booster.fast.view.AppKilledReceiver;
import norlano.boost.android.phone.speed.booster.fast.view.ClosePopupClickListener;
import norlano.boost.android.phone.speed.booster.fast.view.CloseSystemDialogsReceiver;
import norlano.boost.android.phone.speed.booster.fast.view.MainProgressView;
import norlano.boost.android.phone.speed.booster.fast.view.MoreSettingsPopup;
import norlano.boost.android.phone.speed.booster.fast.view.OpenAccessibilityPopup;
import norlano.boost.android.phone.speed.booster.fast.view.PhoneStateReceiver;
import norlano.boost.android.phone.speed.booster.fast.view.TipsHolder;
import norlano.boost.android.phone.speed.booster.fast.view.UfoAnimationListener;
import norlano.boost.android.phone.speed.booster.fast.view.WhiteListTipsPopup;
import norlano.boost.android.phone.speed.booster.fast.view.TipsDismissListener;

/**
 * The view fields are looked up in onCreate, and onResume and the static helpers use them without
 * null checks, so they must be set before those run.
 */
public class MainActivity extends Activity {

    ImageView rocketLoading;
    TextView  percentText;
    TextView  statusText;
    ImageView dashboardBase;
    GridView  appGrid;
    FrameLayout rootLayout;
    LinearLayout appListContainer;
    LinearLayout cleanResultLayout;
    ImageView waterButton;
    TextView  oneTapText;
    ImageView flyingIcon;
    MainProgressView progressView;
    MoreSettingsPopup moreMenu;
    TextView batteryText;

    /**
     * Both handlers are static and rebuilt in each onCreate around the new activity, so the
     * getters always return the ones for the most recently created instance, or null before any
     * onCreate.
     */
    static Handler mainScreenHandler;
    private static Handler appListHandler;
    /**
     * Time of the last back press that showed the exit toast, compared against a 2000 ms window in
     * onKeyDown.
     */
    private long backPressTime = 0;
    private ValueAnimator animator;
    private BroadcastReceiver accessibilityReceiver;
    AccessibilityTipOverlay tipOverlay =null;
    /**
     * Static, so it is shared by every instance. onCreate sets it to true and onResume clears it
     * when it starts a reload, so the first resume after creation always reloads.
     */
    private static boolean needRecalculate = true;
    /**
     * Memory figure from TaskLister.getTasksMemory, used as the numerator in calculatePercent.
     */
    long memoryBefore=0;
    /**
     * onResume copies needRecalculate into this field before clearing it, so it is true on the
     * first resume after onCreate. clearFreshStart resets it.
     */
    boolean freshStart = true;
    /**
     * Raw list whose elements are AppInfo. loadRunningApps replaces it, startCleaning filters it
     * and onDestroy empties it.
     */
    List appInfos = new ArrayList();
    TipsHolder tipsHolder;
    /**
     * Whole-number percent that showScanResult animates towards.
     */
    int targetPercent;

    private LinearLayout batteryLayout;
    private View batteryLine;
    Button batteryButton;
    Button boostOkButton;
    LinearLayout moreButton;


    private ActivityTransition activityTransition;
    TextView appNumText;


    /**
     * Clears freshStart and always returns false, whatever the field held.
     */
    static boolean clearFreshStart(MainActivity activity) {
        activity.freshStart = false;
        return false;
    }

    /**
     * Lays the apps out as a single row: one column per entry in appInfos, with stretching off
     * so every column keeps columnWidth. appInfos must already be loaded. With an empty
     * list the grid is one spacing wide and has zero columns.
     */
    static void setupAppGrid(MainActivity activity) {
        activity.appGrid = (GridView) activity.findViewById(R.id.appList);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activity.appGrid.setSelector(R.color.background_color_dark_gray);
        }
        activity.appGrid.setOnItemClickListener(new AppItemClickListener(activity));
        int appCount = activity.appInfos.size();
        int columnWidth = activity.getResources().getDimensionPixelSize(R.dimen.grid_view_app_size)
                + activity.getResources().getDimensionPixelSize(R.dimen.grid_view_app_size_add);
        int spacing = activity.getResources().getDimensionPixelSize(R.dimen.apps_gridview_horizontal_spacing);
        // One row: the grid is as wide as all columns plus their spacing
        activity.appGrid.setLayoutParams(new LinearLayout.LayoutParams(spacing + (columnWidth + spacing) * appCount, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.appGrid.setColumnWidth(columnWidth);
        activity.appGrid.setStretchMode(GridView.NO_STRETCH);
        // Width example: columnWidth 80 px, spacing 10 px and 3 apps give 10 + (80 + 10) * 3 = 280
        // px for three columns.
        activity.appGrid.setNumColumns(appCount);
        activity.appGrid.setAdapter(new AppIconAdapter(activity.getApplicationContext(), activity.appInfos));
    }

    /**
     * Shorter variant of animatePercent with a fixed duration of 1000 ms.
     */
    static void startPercentAnimation(MainActivity activity, int from, int to) {
        activity.animatePercent(from, to, 1000);
    }

    /**
     * With showPercent, runs DelayedMessageRunnable and animates from 0 to the computed percent over two
     * seconds, keeping the target in targetPercent. Without it, shows the dashboard at a fixed
     * 100%. Both paths reset the progress view and enable the boost button.
     */
    static void showScanResult(MainActivity activity, boolean showPercent) {
        activity.waterButton.setVisibility(View.VISIBLE);
        if (showPercent) {
            new Thread(new DelayedMessageRunnable(activity)).start();
            activity.percentText.setVisibility(View.VISIBLE);
            activity.dashboardBase.setVisibility(View.GONE);
            new StringBuilder().append(activity.calculatePercent());
            // The float percent is truncated, not rounded, so 42.7 becomes 42.
            int percent = (int) activity.calculatePercent();
            if (!showPercent) {
                percent = 100;
            }
            activity.targetPercent = percent;
            activity.progressView.setVisibility(View.VISIBLE);
            activity.animatePercent(0, percent, 2000);
        } else {
            activity.dashboardBase.setVisibility(View.VISIBLE);
            activity.percentText.setText("100%");
            activity.percentText.setVisibility(View.VISIBLE);
        }
        // Setting the view to 0 here lets the bar start empty. On the showPercent path, the
        // animator's updates then raise it towards targetPercent.
        activity.progressView.setPercent(0);
        activity.waterButton.setEnabled(true);
        activity.statusText.setVisibility(View.GONE);
    }

    /**
     * Puts the screen into its calculating state: the rocket animation stops and the boost button
     * is disabled until showScanResult enables it again.
     */
    static void prepareCalculating(MainActivity activity) {
        activity.progressView.setVisibility(View.GONE);
        activity.dashboardBase.setVisibility(View.GONE);
        activity.waterButton.setEnabled(false);
        activity.oneTapText.setText(R.string.activity_main_calculate_button_text);
        activity.rocketLoading.clearAnimation();
        activity.rocketLoading.setVisibility(View.GONE);
    }

    /**
     * Shows the white-list tip at most once per install, tracked by the "white_list_tip" flag in
     * the "app_tips" preferences. The grid must already have its first child laid out, or nothing
     * is shown.
     */
    static void showWhiteListTip(MainActivity activity) {
        activity.tipsHolder = new TipsHolder();
        TipsHolder holder = activity.tipsHolder;
        View firstChild = activity.appGrid.getChildAt(0);
        if (firstChild != null
                && !activity.getSharedPreferences("app_tips", Context.MODE_PRIVATE).getBoolean("white_list_tip", false)) {
            View tipsView = LayoutInflater.from(activity).inflate(R.layout.white_list_close_app_tips, null);
            View tipsText = tipsView.findViewById(R.id.tipsText);
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float density = metrics.density;
            tipsText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int measuredHeight = tipsText.getMeasuredHeight();
            int paddingBottom = tipsText.getPaddingBottom();
            // Text height is the measured height plus both paddings plus an 8 dp margin. At
            // density 2 with a 40 px text and 10 px paddings, this gives 16 + 60 = 76 px.
            int textHeight = (int) (8.0F * density) + (tipsText.getPaddingTop() + paddingBottom + measuredHeight);
            int minHeight = (int) (68.0F * density);
            // The popup is at least 68 dp tall. In the density 2 example, 136 px beats 76 px, so
            // the height is 136.
            int popupHeight = minHeight > textHeight ? minHeight : textHeight;
            // Place the popup above the first app icon
            int yOffset = firstChild.getTop() - firstChild.getHeight() - firstChild.getPaddingBottom()
                    - firstChild.getPaddingTop() - popupHeight;
            // A popup cannot be shown from a finishing activity, so the tip is skipped and the
            // flag is left unset, letting it appear on a later try.
            if (!activity.isFinishing()) {
                WhiteListTipsPopup tipsPopup = new WhiteListTipsPopup(activity, tipsView);
                tipsPopup.popupWindow.showAsDropDown(firstChild, 0, yOffset);
                tipsPopup.popupWindow.setFocusable(true);
                tipsPopup.popupWindow.setOutsideTouchable(true);
                tipsPopup.popupWindow.update();
                Context popupContext = tipsPopup.context;
                // Dims the whole activity window to 60% alpha while the tip is up.
                if (popupContext instanceof Activity) {
                    Window window = ((Activity) popupContext).getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.alpha = 0.6F;
                    window.setAttributes(attributes);
                }
                tipsPopup.popupWindow.setOnDismissListener(new TipsDismissListener(tipsPopup));
                holder.tips = tipsPopup;
                // The flag is stored only after the popup was actually shown.
                AppTips.setWhiteListTipShown(activity);
            }
        }
    }

    /**
     * Drops the flyingIcon reference and always returns null.
     */
    static ImageView clearFlyingIcon(MainActivity activity) {
        activity.flyingIcon = null;
        return null;
    }

    /**
     * Runs on whatever thread calls it. memoryBefore is read right after the listing, and
     * calculatePercent depends on it.
     */
    static void loadRunningApps(MainActivity activity) {
        activity.appInfos = TaskLister.listAllTasks(activity.getApplicationContext());
        activity.memoryBefore = TaskLister.getTasksMemory();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before every findViewById below, or the lookups return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Settings are migrated before any other preference reader in this method runs.
        SettingsMigrator.migrate(getApplicationContext());

        UmengConfig.initUmeng(getApplicationContext());
        JsonConfig.startConfigUpdate(getApplicationContext());
        q.a(this.getApplicationContext());
        Context context = this.getApplicationContext();
        // The thread is created but never started
        new Thread(new ConfigRefreshTask(context));


        // Handlers are created before the screen is set up, so messages posted later already find
        // them in place.
        mainScreenHandler = new MainScreenHandler(MainActivity.this);
        appListHandler=new AppListHandler(MainActivity.this);

        // The first launch time is written only when none is stored yet, that is, when the stored
        // value is zero or below.
        if(ActionTimes.getFirstLaunchTime(MainActivity.this)<=0) {
            ActionTimes.recordFirstLaunch(MainActivity.this);
        }
        // Forces the next onResume to reload the app list, even if the last load was less than a
        // minute ago.
        needRecalculate = true;

        UmengConfig.logEvent(this, "Main_Create");
        rocketLoading=(ImageView)findViewById(R.id.rocket_small_loading);
        percentText=(TextView)findViewById(R.id.percent_device);
        percentText.setVisibility(View.GONE);
        statusText = (TextView)findViewById(R.id.current_status);
        progressView = (MainProgressView)findViewById(R.id.progress);
        progressView.setVisibility(View.GONE);
        // Needs rocketLoading, percentText, statusText and progressView, all looked up just above,
        // so it cannot move earlier.
        startLoadingAnimation();


        appNumText= (TextView) findViewById(R.id.appNum);
        rootLayout = (FrameLayout)findViewById(R.id.main_activity_layout);
        appListContainer=(LinearLayout)findViewById(R.id.appListContainer);
        cleanResultLayout = (LinearLayout)findViewById(R.id.cleanResultLayout);
        boostOkButton = (Button)findViewById(R.id.boost_ok);
        waterButton =(ImageView)findViewById(R.id.water_button);
        oneTapText =(TextView)findViewById(R.id.oneTapCleanText);
        dashboardBase = (ImageView)findViewById(R.id.dashboard_base);
        dashboardBase.setVisibility(View.GONE);

        // Needs appListContainer, cleanResultLayout, waterButton and oneTapText, so it must follow
        // their lookups.
        resetMainView();
        addShortCut();

        findViewById(R.id.whiteList).setOnClickListener(new OpenWhiteListMenuListener(this));
        moreButton=(LinearLayout)findViewById(R.id.more);
        moreButton.setOnClickListener(new MoreMenuClickListener(this));

        findViewById(R.id.btnAddWhiteList).setOnClickListener(new WhiteListBottomClickListener(this));

        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(getPackageName()+".openaccessibility");
        // The receiver is registered only once per instance, and onDestroy unregisters the same
        // object and sets the field back to null.
        if(accessibilityReceiver == null) {
            accessibilityReceiver=new MainRestartReceiver(this);
            registerReceiver(accessibilityReceiver, intentFilter);
        }
        // Starts LockScreenService with a fixed action string each time the screen is created.
        startService(new Intent(this, LockScreenService.class).setAction("com.abcd.hijkl.startservice"));

        batteryLine = (View)findViewById(R.id.line_open_battery_screen);
        batteryLayout = (LinearLayout)findViewById(R.id.ll_open_battery_screen);
        batteryButton = (Button)findViewById(R.id.bt_open_battery_screen);
        batteryText = (TextView) findViewById(R.id.text_open_battery_screen);

        // The listener is attached here, while onResume decides on each resume whether the battery
        // row is visible.
        batteryButton.setOnClickListener(new DisableChargingLockerListener(this));
    }

    /**
     * Asks the launcher for a home-screen shortcut through the legacy INSTALL_SHORTCUT broadcast.
     * The "has_short_cut" flag is saved right after sending, whether or not the launcher created
     * one, so only one request is ever made.
     */
    private void addShortCut() {

        SharedPreferences appShortCutsPreferences = this.getSharedPreferences("short_cut", Context.MODE_PRIVATE);

        boolean hasShortCut = appShortCutsPreferences.getBoolean("has_short_cut", false);

        if(!hasShortCut) {
            Intent intent = new Intent();
            intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.short_cut_name));
            // Tells the launcher not to add a second copy if a shortcut with the same name already
            // exists.
            intent.putExtra("duplicate", false);

            Bitmap bitmap = BitmapFactory.decodeResource(MainActivity.this.getResources(), R.mipmap.shortcut_icon);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);

            Intent actionIntent = new Intent();
            actionIntent.setAction("com.nevergiveup.doit.shortcut");
            actionIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // The shortcut's intent names QuickBoostActivity explicitly, so it opens that activity
            // rather than this screen.
            ComponentName comp = new ComponentName(MainActivity.this, QuickBoostActivity.class);
            actionIntent.setComponent(comp);
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, actionIntent);
            sendBroadcast(intent);

            SharedPreferences.Editor editor = appShortCutsPreferences.edit();
            editor.putBoolean("has_short_cut", true);
            editor.apply();
        }
    }

    /**
     * Closes the white-list tip if one was shown. Any exception from dismiss, for example when the
     * popup's window is already gone, is ignored.
     */
    private void dismissTips() {

        if(tipsHolder != null) {
            if(tipsHolder.tips != null) {
                try{
                    tipsHolder.tips.popupWindow.dismiss();
                }catch (Exception e){}
            }
        }
    }

    final float calculatePercent(){
        float percent = 0f;
        long totalMem = MemoryUtils.getTotalMemory();
        long freeMem = MemoryUtils.getFreeMemory();
        // The score is 0.9 minus memoryBefore's share of used memory. With total 3000, free 1000
        // and memoryBefore 400, it is 0.9 - 400/2000 = 0.7, which returns 70. When total equals
        // free, the float division gives infinity and the score falls to the random branch.
        float scoreSimulated = 0.9f-(float)memoryBefore*1.0f/(float)(totalMem-freeMem);
        // A zero or negative score leaves percent at 0. With memoryBefore 1800 in the example
        // above, the score is 0.9 - 0.9 = 0.
        if(scoreSimulated<=0f){
            new StringBuilder().append(scoreSimulated);
        } else {
            percent = scoreSimulated;
        }
        if(percent<0.1){
            // Too low to show: use a random value between 5% and 15%
            percent=(float)(0.05+Math.random()*0.1);
        }
        // The fraction becomes a percent, so 0.7 returns 70.0.
        return percent*100;
    }

    /**
     * Each call replaces animator, so onDestroy cancels only the latest animation.
     */
    final void animatePercent(int from, int to, int ms) {
        animator = ValueAnimator.ofInt(new int[]{from, to});
        animator.setDuration(ms);
        animator.setStartDelay(0);
        // ProgressUpdateListener receives each integer value as the animation runs.
        animator.addUpdateListener(new ProgressUpdateListener(this));
        animator.start();
    }

    private void startLoadingAnimation() {
        // INVISIBLE rather than GONE keeps the progress view's space in the layout while the
        // rocket spins.
        progressView.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.VISIBLE);
        percentText.setVisibility(View.GONE);
        Animation rotationAnimation=AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.main_load_ratation);
        // A linear interpolator keeps the rotation at constant speed with no ease at the loop
        // point.
        rotationAnimation.setInterpolator(new LinearInterpolator());
        rocketLoading.setVisibility(View.VISIBLE);
        rocketLoading.startAnimation(rotationAnimation);

    }

    /**
     * Shows the app list instead of the clean result. Each call attaches a new CleanClickListener,
     * replacing the previous one.
     */
    private void resetMainView() {
        appListContainer.setVisibility(View.VISIBLE);
        cleanResultLayout.setVisibility(View.GONE);
        waterButton.setEnabled(true);
        waterButton.setOnClickListener(new CleanClickListener(this));
        oneTapText.setText(R.string.one_tap_boost);
    }

    /**
     * Collects the package names of dimmed grid cells, filters appInfos by them, and then, unless
     * ActivityTransition.running is already set, starts the cleaning overlay with the remaining
     * apps.
     */
    final void startCleaning() {
        ArrayList packagesToIgnore = new ArrayList();

        if(appGrid != null && appGrid.getVisibility() != View.GONE) {
            String packageName;
            TextView txtPkgName;
            for(int i = 0; i < appGrid.getCount(); i++) {
                // GridView.getChildAt indexes only the cells that currently exist, so for an item
                // beyond them it returns null, and that item is logged and skipped.
                View viewX = appGrid.getChildAt(i);
                if(viewX == null) {
                    UmengConfig.logEvent(this, "Error_Main_ViewIsNullGettingIgnore");
                    continue;
                }

                // Dimmed icons mark apps the user chose to keep
                if(ViewHelper.getAlpha(viewX.findViewById(R.id.appIcon)) == 0.3f) {
                    txtPkgName = (TextView) viewX.findViewById(R.id.appPackageName);
                    packageName = txtPkgName.getText().toString();
                    packagesToIgnore.add(packageName);
                }
            }
        }
        List appsToClean = new ArrayList();
        if(appInfos != null) {
            // Apps are matched by package name string. An app counts as ignored only if its dimmed
            // cell was found above.
            for(AppInfo appInfo : (List<AppInfo>) appInfos) {
                if(!packagesToIgnore.contains(appInfo.packageName)) {
                    appsToClean.add(appInfo);
                }
            }
        }
        // Available memory before cleaning is kept in MemoryUtils' shared static field.
        MemoryUtils.memoryBefore = MemoryUtils.getAvailableMemory(getApplicationContext());

        BoostAccessibilityService.setStep(1);
        activityTransition = new ActivityTransition();
        ActivityTransition transition = activityTransition;
        transition.activity = this;
        // When a transition is already running, the new object is created and linked to this
        // activity, but none of the setup below happens.
        if (!ActivityTransition.running) {
            transition.progress = 0f;
            transition.resetState();
            ActivityTransition.running = true;
            transition.cancelled = false;
            transition.appsToClean.addAll(appsToClean);
            transition.cleanedCount = 0;
            // With no apps left to clean, a toast is shown and the running flag is cleared again,
            // so a later tap can retry.
            if (transition.appsToClean != null && transition.appsToClean.size() != 0) {
                UmengConfig.logEvent(this, "Clean_start");
                transition.decimalTextSize = (int) getResources().getDimension(R.dimen.boosting_text_size_after_decimal_point);
                transition.totalCount = transition.appsToClean.size();
                // "window" is the window service name, fetched from the application context.
                transition.windowManager = (WindowManager) getApplicationContext().getSystemService("window");
                transition.overlayView = LayoutInflater.from(this).inflate(R.layout.cleaning_window_manager, null);
                View closeButton = transition.overlayView.findViewById(R.id.closePopup);
                transition.turboBackground = (ImageView) transition.overlayView.findViewById(R.id.water_turbo_background);
                transition.turboImage = (ImageView) transition.overlayView.findViewById(R.id.water_turbo);
                transition.mainLayout = (RelativeLayout) transition.overlayView.findViewById(R.id.main_layout);
                transition.rotatingBackground = (ImageView) transition.overlayView.findViewById(R.id.water_turbo_background);
                transition.ufoLight = (ImageView) transition.overlayView.findViewById(R.id.ufo_light);
                transition.appIcon = (ImageView) transition.overlayView.findViewById(R.id.appIcon);
                transition.boostingText = (TextView) transition.overlayView.findViewById(R.id.boosertingText);
                transition.boostingText.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(new ClosePopupClickListener(transition, this));
                // Full-screen system overlay shown over the apps being closed
                transition.layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_PHONE;
                // Not focusable and not touch-modal, so key input and touches outside the view go
                // on to other windows. The view still gets outside-touch events, and the screen
                // stays on while the overlay is up.
                transition.layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                transition.layoutParams.format = PixelFormat.TRANSPARENT;
                transition.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                transition.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                transition.overlayView.setFocusableInTouchMode(true);
                transition.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                transition.layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                // A BadTokenException is only printed, and the receivers below are registered even
                // if the overlay was not added.
                try {
                    transition.windowManager.addView(transition.overlayView, transition.layoutParams);
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
                // This receiver and the two below are registered on the application context and
                // kept on the transition, so they are not tied to this activity's lifetime.
                transition.phoneStateReceiver = new PhoneStateReceiver(transition, this);
                IntentFilter phoneFilter = new IntentFilter();
                phoneFilter.addAction("android.intent.action.PHONE_STATE");
                phoneFilter.addAction("android.intent.action.SCREEN_ON");
                phoneFilter.addAction("android.intent.action.SCREEN_OFF");
                getApplicationContext().registerReceiver(transition.phoneStateReceiver, phoneFilter);
                Animation ufoAnimation = AnimationUtils.loadAnimation(this, R.anim.ufo_animation);
                ufoAnimation.setInterpolator(new LinearInterpolator());
                if (transition.rotatingBackground != null) {
                    transition.rotatingBackground.setVisibility(View.VISIBLE);
                    transition.rotatingBackground.startAnimation(ufoAnimation);
                }
                // The listener is attached after startAnimation has already been called on the
                // background, and it still receives the animation's callbacks.
                ufoAnimation.setAnimationListener(new UfoAnimationListener(transition, this));
                // Keeps the app icon drawn above the rotating background.
                transition.appIcon.bringToFront();
                Context appContext = getApplicationContext();
                transition.appKilledReceiver = new AppKilledReceiver(transition);
                IntentFilter appKilledFilter = new IntentFilter();
                appKilledFilter.addAction("com.nevergiveup.doit.appkilled");
                appContext.getApplicationContext().registerReceiver(transition.appKilledReceiver, appKilledFilter);
                Context dialogContext = getApplicationContext();
                transition.systemDialogReceiver = new CloseSystemDialogsReceiver(transition, dialogContext);
                IntentFilter dialogFilter = new IntentFilter();
                dialogFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                dialogContext.getApplicationContext().registerReceiver(transition.systemDialogReceiver, dialogFilter);
            } else {
                Toast.makeText(this, R.string.no_app_to_boost_text, Toast.LENGTH_SHORT).show();
                ActivityTransition.running = false;
            }
        }
    }

	@Override
	protected void onPause() {
		// Re-enables the boost button when leaving the screen. The cleanup services started here
		// are stopped again in onResume.
		super.onPause();
        waterButton.setEnabled(true);
        CleanupLauncher.startCleanupServices(MainActivity.this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Stops the services onPause started, so they run only while this screen is not in front.
		CleanupLauncher.stopCleanupServices(MainActivity.this);
        if(tipOverlay != null) {
            tipOverlay.dismiss();
        }

        // While the clean cooldown lasts, only CleanTimeNotEnoughRunnable runs and no reload happens. After it
        // ends, the app list reloads when the last load is over a minute old (60000 ms) or when a
        // recalculation is pending.
        if(!EventTimes.isCleanCooldownOver(getApplicationContext())) {
            Thread cooldownThread = new Thread(new CleanTimeNotEnoughRunnable(this));
            cooldownThread.start();
            dashboardBase.setVisibility(View.VISIBLE);
        } else {
            dashboardBase.setVisibility(View.GONE);
            Context context = getApplicationContext();
            // Example: a list loaded at time T is refreshed on a resume at T + 61000, but not at T
            // + 59000.
            boolean shouldRefresh = (System.currentTimeMillis() - EventTimes.getLoadTime(context)) > 60000;
            if(shouldRefresh) {
                dismissTips();
            }

            // Captures the pending flag before it is cleared below, so freshStart tells later code
            // whether this load follows onCreate.
            freshStart = needRecalculate;
            // Puts the screen back into its loading state before LoadAppsRunnable runs on a worker
            // thread.
            if(shouldRefresh || needRecalculate) {
                needRecalculate = false;
                startLoadingAnimation();
                resetMainView();
                progressView.setVisibility(View.GONE);
                waterButton.setEnabled(false);
                dashboardBase.setVisibility(View.GONE);
                percentText.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);

                oneTapText.setText(R.string.activity_main_calculate_button_text);
                new Thread(new LoadAppsRunnable(this)).start();
            }

        }

        // The battery row shows only while the charging locker is disabled. Its button's listener
        // was attached in onCreate.
        if(SwitchSettings.isChargingLockerDisabled(getApplicationContext())){
            batteryLayout.setVisibility(View.VISIBLE);
            batteryLine.setVisibility(View.VISIBLE);
            batteryText.setText(R.string.result_screen_save_on_des);
            batteryButton.setVisibility(View.VISIBLE);

        } else {
            batteryLayout.setVisibility(View.GONE);
            batteryLine.setVisibility(View.GONE);
        }
	}
	
	@Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean retValue;
        // The double-press rule applies only while no cleaning transition is running. Otherwise
        // the key goes to the default handling.
        if (!ActivityTransition.isRunning() && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { 
            // Presses 1500 ms apart finish the activity. Presses 2500 ms apart show the toast
            // again and restart the window.
            if ((System.currentTimeMillis() - backPressTime) > 2000) {
                Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
                backPressTime = System.currentTimeMillis();
            } else {

                UmengConfig.logEvent(this, "App_exited_for_double");

                finish();
            }
            // Returns false even after handling the back key, so the activity does not treat the
            // key as consumed.
            retValue = false;
        } else {
            retValue = super.onKeyDown(keyCode, event); 
        }
        return retValue;
    }
    
    @Override
    protected void onDestroy() {
    	// The accessibility service is reset only when no clean is in progress, so a running
    	// transition keeps its state after this activity is destroyed.
    	if (!ActivityTransition.isRunning()) {
    		BoostAccessibilityService.reset();
		}
        if(appInfos != null) {
            for(AppInfo appInfo : (List<AppInfo>)appInfos) {
                // Each icon's callback is cleared so it no longer holds a view, and the AppInfo
                // field is nulled before the list is emptied.
                Drawable drawable = appInfo.loadIcon(MainActivity.this);
                if(drawable != null){
                    drawable.setCallback(null);
                    appInfo.icon = null;
                }
            }
            appInfos.clear();
	    }
    	// Pairs with the registration in onCreate. The field is nulled afterwards.
    	unregisterReceiver(accessibilityReceiver); 
    	accessibilityReceiver = null;

    	if(tipOverlay != null) {
			tipOverlay.dismiss();
		} 

    	// Cancels only the most recent animation, since animatePercent replaces the field each
    	// time.
    	if(animator != null) {
	    	animator.cancel();
    	}
    	
    	CacheCleaner.clear();
    	
		super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Tips are closed whenever the screen stops, so a tip popup never outlives the visible
        // activity.
        dismissTips();
    }

    /**
     * Returns the handler built in the latest onCreate, or null if no instance has been created
     * yet.
     */
    public static Handler getMainScreenHandler() {
        return mainScreenHandler;
    }
    public static Handler getAppListHandler(){return appListHandler;}

    /**
     * Before Ice Cream Sandwich, cleaning starts at once. Otherwise the service must be both
     * enabled and connected, and if either check fails OpenAccessibilityPopup is shown instead.
     */
    static void onBoostClicked(MainActivity activity) {
        BoostAccessibilityService.reset();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            activity.waterButton.setEnabled(false);
            activity.startCleaning();
        } else {
            Context applicationContext = activity.getApplicationContext();
            boolean serviceEnabled = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // The first check looks for this package's BoostAccessibilityService among the
                // enabled services with generic feedback, comparing package and class names
                // exactly.
                List<AccessibilityServiceInfo> enabledServices = ((AccessibilityManager) applicationContext
                        .getSystemService("accessibility")).getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);
                String packageName = applicationContext.getPackageName();
                String serviceName = BoostAccessibilityService.class.getCanonicalName();
                for (AccessibilityServiceInfo serviceInfo : enabledServices) {
                    ResolveInfo resolveInfo = serviceInfo.getResolveInfo();
                    if (resolveInfo != null && packageName.equals(resolveInfo.serviceInfo.packageName)
                            && serviceName.equals(resolveInfo.serviceInfo.name)) {
                        serviceEnabled = true;
                        break;
                    }
                }
                // Fall back to the secure setting listing the enabled services
                if (!serviceEnabled) {
                    String enabledSetting = Settings.Secure.getString(applicationContext.getContentResolver(),
                            "enabled_accessibility_services");
                    if (enabledSetting != null) {
                        // The secure setting is a colon-separated list of "package/class" entries.
                        // An entry equal to packageName + "/" + serviceName, ignoring case, counts
                        // as enabled.
                        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
                        splitter.setString(enabledSetting);
                        while (splitter.hasNext()) {
                            if (splitter.next().equalsIgnoreCase(packageName + "/" + serviceName)) {
                                serviceEnabled = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (serviceEnabled) {
                // Enabled in settings is not enough: the service must also report itself
                // connected, or the user is sent to the popup.
                if (!BoostAccessibilityService.connected) {
                    UmengConfig.logEvent(activity, "Clean_service_not_connected");
                    new OpenAccessibilityPopup(activity);
                } else {
                    activity.waterButton.setEnabled(false);
                    activity.startCleaning();
                }
            } else {
                new OpenAccessibilityPopup(activity);
            }
            // This event is logged on every path at Ice Cream Sandwich and above, whether or not
            // cleaning started.
            UmengConfig.logEvent(activity, "Main_btn_booster_clicked");
        }
    }

}
