/*
 * Shows a full-screen charging screen over the keyguard, with a clock, the battery level drawn as
 * a rising wave and bubbles, a settings menu and an ad area, and closes when the slide layout
 * fires its action or Back is pressed. onCreate builds the views and sizes the battery artwork
 * once a layout pass gives real pixel sizes. It also registers a BATTERY_CHANGED receiver, starts
 * a once-a-minute clock runnable and installs two static handlers. The receiver and the clock do
 * not touch views themselves: they post messages, carrying a level and status or the current Date,
 * to the static status handler. onResume re-reads the charging state, may reload the ad and starts
 * the animations, which animateBubble stops after 24 seconds and onPause stops at once. Static
 * fields such as batteryLevel, isVisible and isForeground let other classes read the locker's
 * state through static methods.
 */
package norlano.boost.android.phone.speed.booster.fast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.nineoldandroids.animation.ObjectAnimator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norlano.boost.android.phone.speed.booster.fast.model.AppEntry;
import norlano.boost.android.phone.speed.booster.fast.model.Range;
import norlano.boost.android.phone.speed.booster.fast.prefs.AdPolicy;
import norlano.boost.android.phone.speed.booster.fast.prefs.ActionTimes;
import norlano.boost.android.phone.speed.booster.fast.prefs.BatteryLockTracker;
import norlano.boost.android.phone.speed.booster.fast.c.ads.AdLoader;
import norlano.boost.android.phone.speed.booster.fast.c.ads.BannerCache;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.FacebookPlacementIds;
import norlano.boost.android.phone.speed.booster.fast.remoteconfig.UmengConfig;
import norlano.boost.android.phone.speed.booster.fast.util2.CacheCleaner;
import norlano.boost.android.phone.speed.booster.fast.util2.CleanupLauncher;
import norlano.boost.android.phone.speed.booster.fast.util2.DateUtils;
import norlano.boost.android.phone.speed.booster.fast.util2.SystemInfo;
import norlano.boost.android.phone.speed.booster.fast.view.BubbleView;
import norlano.boost.android.phone.speed.booster.fast.view.BubbleThread;
import norlano.boost.android.phone.speed.booster.fast.view.Callback;
import norlano.boost.android.phone.speed.booster.fast.view.CustomImageView;
import norlano.boost.android.phone.speed.booster.fast.view.LockerData;
import norlano.boost.android.phone.speed.booster.fast.view.MenuItemClickListener;
import norlano.boost.android.phone.speed.booster.fast.view.MoreMenuPopup;
import norlano.boost.android.phone.speed.booster.fast.view.SildeLayout;
import norlano.boost.android.phone.speed.booster.fast.view.ShapeType;
import norlano.boost.android.phone.speed.booster.fast.view.WaveAnimator;
import norlano.boost.android.phone.speed.booster.fast.view.WaveView;

/**
 * State lives in two scopes: instance fields for views, animation flags and handlers, and static
 * fields that outlive the instance and are overwritten by each new onCreate.
 */
public class ChargingLockActivity extends Activity {

    /**
     * Holds the application context captured in onCreate, not the activity, so the static
     * reference does not keep a finished activity alive.
     */
    private static Context appContext;
    private CustomImageView adBannerImage;
    private TextView adDescriptionText;
    private TextView adTitleText;
    LinearLayout adContainer;
    private Button adInstallButton;
    /**
     * Chooses the mode of onResume's animateBubble call: true replays the rise from empty, false
     * fills at once. onActivityResult with request 213 clears it, and onPause sets it back to
     * true.
     */
    private boolean animateOnResume;
    private BroadcastReceiver batteryReceiver;
    BubbleView bubbleView;
    FrameLayout admobBannerLayout;
    ImageView batteryBgImage2 ,batteryBgImage1;
    RelativeLayout batteryLayout;
    /**
     * Modes for animateBubble: modeAnimated grows the bubble height from 0 over 10 seconds, and
     * modeInstant sets it in one step.
     */
    private final int modeAnimated = 0;
    private final int modeInstant = 1;
    TextView batteryPercentText;
    TextView chargeCompleteText;
    TextView chargeDisconnectedText;
    RelativeLayout chargeLayout;
    TextView chargingText;
    /**
     * Replaced by a ChargingLockToggleHandler at the end of each onCreate and handed out through
     * getToggleHandler.
     */
    private static Handler toggleHandler;
    TextView dateText;
    private LinearLayout fastChargeLayout;
    private TextView fastChargeText;
    private LinearLayout fullChargeLayout;
    private TextView fullChargeText;
    /**
     * Set by the global-layout sizing pass; while it is false, onResume adds another sizing
     * listener.
     */
    boolean hasLayoutDone;
    Handler hideHandler;
    /**
     * True only between onCreate and the first onResume, so that resume does not call loadAd again
     * right after onCreate did.
     */
    private boolean isAdNeedRefresh = false;
    /**
     * Guards animateBubble: set when a charging run starts and cleared by the 24-second stop
     * runnable or by onPause, so repeated touches cannot start overlapping runs.
     */
    boolean isAnimating = false;
    /**
     * Starts true and is rewritten by updateBatteryLevel and updateBatteryView; animateBubble
     * reads it to choose between bubbles with a wave and a wave-only fill.
     */
    boolean isCharging;
    /**
     * Set true in onResume and false in onPause, together with isVisible; isLockerHidden reads
     * both.
     */
    public static boolean isForeground = false;
    boolean isTimeRunning;
    public static boolean isVisible = false;
    public static long lastPauseTime = 0L;
    public static Context lockerContext;
    AdLoader adLoader;
    private ImageView slideHintImage;
    LinearLayout settingsLayout;
    MoreMenuPopup settingsPopup;
    private Runnable stopAnimRunnable;
    private SildeLayout slideLayout;
    private LinearLayout trickleChargeLayout;
    private TextView trickleChargeText;
    /**
     * Receives what 1 clock ticks carrying a Date, and what 2 to 6 battery messages carrying a
     * Range.
     */
    static Handler statusHandler;
    TextView timeText;
    Handler timeHandler;
    private Runnable timeRunnable;
    private WaveView waveView;
    WaveAnimator waveController;
    RelativeLayout waterLayout;
    /**
     * Last level in percent, written by the receiver and by onCreate; before each write, the old
     * value is copied into previousBatteryLevel.
     */
    static int batteryLevel;
    int previousBatteryLevel;

    /**
     * Defaults: the first resume animates, charging is assumed until a level update says
     * otherwise, the clock runnable may run, and sizing has not happened yet.
     */
    public ChargingLockActivity() {
        this.animateOnResume = true;
        this.isCharging = true;
        this.isTimeRunning = true;
        this.hasLayoutDone = false;
    }

    /**
     * Returns the last stored percentage, which stays 0 until some instance's onCreate or receiver
     * has written it.
     */
    public static int getBatteryLevel() {
        return ChargingLockActivity.batteryLevel;
    }

    /**
     * && binds tighter than ||, so this is true when the activity is not in the foreground, or
     * when more than 10000 ms have passed since lastPauseTime and it is not visible. Example:
     * isForeground true, isVisible false and lastPauseTime 15 s ago gives true; the same with 5 s
     * ago gives false.
     */
    public static boolean isLockerHidden() {
        if (System.currentTimeMillis() - ChargingLockActivity.lastPauseTime > 10000L && !ChargingLockActivity.isVisible || !ChargingLockActivity.isForeground) {
            return true;
        }
        return false;
    }

    /**
     * The window flags are added before setContentView; FLAG_SHOW_WHEN_LOCKED and
     * FLAG_DISMISS_KEYGUARD let this screen appear over the keyguard.
     */
    protected void onCreate(final Bundle savedInstanceState) {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // With the layout flags above, content draws behind both the status and navigation bars.
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);
        appContext = this.getApplicationContext();
        this.setContentView(R.layout.activity_charging_locker_test_b);
        this.slideLayout = (SildeLayout)this.findViewById(R.id.silding_layout);
        // When the slide layout fires onAction, the activity finishes with
        // overridePendingTransition(0, 0), so it closes with no transition animation, the same as
        // onBackPressed.
        this.slideLayout.setListener(new Callback() {
            public final void onAction() {
                ChargingLockActivity.this.finish();
                ChargingLockActivity.this.overridePendingTransition(0, 0);
            }
        });
        this.slideLayout.setTouchView(slideLayout);
        this.bubbleView = (BubbleView)this.findViewById(R.id.battery_screen_bubble);
        this.waveView = (WaveView)this.findViewById(R.id.battery_screen_wave);
        // animateBubble sets this same 0.01 ratio again each time it restarts the wave.
        this.waveView.setAmplitudeRatio(0.01f);
        final int borderColor = Color.parseColor("#51B355");
        // borderPaint is created as an anti-aliased stroke only when it is still null; either way
        // it then gets the green color and width 0, which Android draws as a one-pixel hairline.
        if (this.waveView.borderPaint == null) {
            this.waveView.borderPaint = new Paint();
            this.waveView.borderPaint.setAntiAlias(true);
            this.waveView.borderPaint.setStyle(Paint.Style.STROKE);
        }
        this.waveView.borderPaint.setColor(borderColor);
        this.waveView.borderPaint.setStrokeWidth(0.0f);
        this.waveView.invalidate();
        this.waveView.setShapeType(ShapeType.SQUARE);
        // The animator wraps the wave view; later code sets its waterLevel and showWave before
        // each startAnimation call.
        this.waveController = new WaveAnimator(this.waveView);
        this.waveController.showWave = true;
        this.batteryBgImage1 = (ImageView)this.findViewById(R.id.activity_battery_bg_1);
        this.batteryBgImage2 = (ImageView)this.findViewById(R.id.activity_battery_bg_2);
        batteryLayout = (RelativeLayout)findViewById(R.id.rl_battery);
        waterLayout = (RelativeLayout)findViewById(R.id.rl_water);
        chargeLayout = (RelativeLayout)findViewById(R.id.rl_charge);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ((TextView)findViewById(R.id.powered_by)).setText(String.format(this.getResources().getString(R.string.powered_by), new Object[]{this.getResources().getString(R.string.app_name)}));
        batteryLayout.setOnTouchListener(new View.OnTouchListener()
        {
            public final boolean onTouch(final View view, final MotionEvent motionEvent) {
                // Returning false lets the view's own touch handling go on.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    ChargingLockActivity.this.animateBubble(ChargingLockActivity.this.modeInstant);
                }
                return false;
            }
        });
        // The top piece is given its size only inside the layout listener, and batteryLayout is
        // made visible there once all sizes are applied.
        this.batteryBgImage2.setVisibility(View.GONE);
        this.isAnimating = false;
        // Sizes must wait for a layout pass, because getWidth and getHeight return 0 before the
        // view is measured; the listener removes itself first so it acts once.
        this.batteryBgImage1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public final void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16 (Jelly Bean); older releases
                // only have removeGlobalOnLayoutListener.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    batteryBgImage1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                else {
                    batteryBgImage1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Scale the battery artwork (designed at 600x1566) to fit the background image
                float scale;
                // Picks the smaller of the two ratios so the 600x1566 artwork fits inside the
                // image. Example: a 1080x2400 image gives 2400/1566 = 1.53 and 1080/600 = 1.8, so
                // scale is 1.53 and the 600x336 top piece becomes 919x514 px.
                if (batteryBgImage1.getHeight() / 1566.0 > batteryBgImage1.getWidth() / 600.0) {
                    scale = (float)(batteryBgImage1.getWidth() / 600.0);
                }
                else {
                    scale = (float)(batteryBgImage1.getHeight() / 1566.0);
                }
                // Every size below is an artwork size in pixels times scale, truncated by the int
                // cast.
                final RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams)batteryBgImage2.getLayoutParams();
                topParams.height = (int)(336.0f * scale);
                topParams.width = (int)(600.0f * scale);
                batteryBgImage2.setLayoutParams(topParams);
                // With the 1.53 scale from the example above, the 662x240 charge area becomes
                // 1014x367 px.
                final RelativeLayout.LayoutParams chargeParams = (RelativeLayout.LayoutParams)chargeLayout.getLayoutParams();
                chargeParams.height = (int)(240.0f * scale);
                chargeParams.width = (int)(662.0f * scale);
                chargeLayout.setLayoutParams(chargeParams);
                final RelativeLayout.LayoutParams waterParams = (RelativeLayout.LayoutParams)waterLayout.getLayoutParams();
                waterParams.height = (int)(921.0f * scale);
                waterParams.width = (int)(323.0f * scale);
                waterParams.setMargins(0, 0, 0, (int)(229.0f * scale));
                waterLayout.setLayoutParams(waterParams);
                // The percentage text is pushed down by 200 artwork pixels, 306 px at the same
                // 1.53 scale.
                final RelativeLayout.LayoutParams percentParams = (RelativeLayout.LayoutParams)batteryPercentText.getLayoutParams();
                percentParams.setMargins(0, (int)(200.0f * scale), 0, 0);
                batteryPercentText.setLayoutParams(percentParams);
                batteryLayout.setVisibility(View.VISIBLE);
                // Setting this stops onResume from adding another sizing listener.
                hasLayoutDone = true;
            }
        });
        UmengConfig.logEvent(this, "BatteryLocker_Create");
        final Map<String, String> params = new HashMap<String, String>();
        // The stored long is bucketed by millisecond thresholds: 0 is "first", below 10000 is
        // "0-10s", and so on up to ">1h" at 3600000 or more. Example: a stored 45000 falls in
        // "10-60s".
        final long lastOpen = this.getSharedPreferences("umeng_temp", Context.MODE_PRIVATE).getLong("lastOpenBatteryLock", 0L);
        if (lastOpen == 0L) {
            params.put("interval", "first");
        }
        else if (lastOpen < 10000L) {
            params.put("interval", "0-10s");
        }
        else if (lastOpen < 60000L) {
            params.put("interval", "10-60s");
        }
        else if (lastOpen < 180000L) {
            params.put("interval", "1-3m");
        }
        else if (lastOpen < 600000L) {
            params.put("interval", "3-10m");
        }
        else if (lastOpen < 1800000L) {
            params.put("interval", "10-30m");
        }
        else if (lastOpen < 3600000L) {
            params.put("interval", "30m-1h");
        }
        else {
            params.put("interval", ">1h");
        }
        UmengConfig.logEventWithParams(this, "BatteryLocker_CreateInterval", params);
        BatteryLockTracker.recordBatteryLockOpened(this);
        // updateBatteryLevel and bindAd pass this application context to AdPolicy and ActionTimes.
        lockerContext = this.getApplicationContext();
        this.timeText = (TextView)this.findViewById(R.id.time);
        this.dateText = (TextView)this.findViewById(R.id.date);
        final Date time = new Date();
        // Initial clock text; later minutes arrive as what 1 messages that timeRunnable posts to
        // statusHandler.
        this.timeText.setText(DateUtils.formatDate(time, "HH:mm"));
        this.dateText.setText(DateUtils.getWeekdayName() + "  " + DateUtils.formatDate(time, "MM/dd"));
        this.batteryPercentText = (TextView)this.findViewById(R.id.batteryTxt);
        this.chargeCompleteText = (TextView)this.findViewById(R.id.charge_complete_text);
        this.chargingText = (TextView)this.findViewById(R.id.charging_text);
        this.fastChargeText = (TextView)this.findViewById(R.id.fast_charge_txt);
        this.fullChargeText = (TextView)this.findViewById(R.id.full_charge_txt);
        this.trickleChargeText = (TextView)this.findViewById(R.id.trickle_charge_txt);
        this.chargeDisconnectedText = (TextView)this.findViewById(R.id.charge_disconnected_text);
        final Typeface digitalTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/DS-DIGIT.TTF");
        this.timeText.setTypeface(digitalTypeface);
        this.dateText.setTypeface(digitalTypeface);
        this.batteryPercentText.setTypeface(digitalTypeface);
        (this.slideHintImage = (ImageView)this.findViewById(R.id.slide_to_unlock_hint)).setImageResource(R.drawable.locker_slide_to_unlock);
        (this.fastChargeLayout = (LinearLayout)this.findViewById(R.id.fast_charge)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
            }
        });
        (this.fullChargeLayout = (LinearLayout)this.findViewById(R.id.full_charge)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
            }
        });
        (this.trickleChargeLayout = (LinearLayout)this.findViewById(R.id.trickle_charge)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
            }
        });
        // The anonymous class reads the settingsPopup field at click time. That field is assigned
        // further down in onCreate, before any click can arrive.
        this.settingsLayout = (LinearLayout)this.findViewById(R.id.settings);
        this.settingsLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                settingsPopup.popupWindow.showAsDropDown(settingsLayout, -5, 10);
                // For a PopupWindow already showing, focusable and outside-touch changes take
                // effect only after update().
                settingsPopup.popupWindow.setFocusable(true);
                settingsPopup.popupWindow.setOutsideTouchable(true);
                settingsPopup.popupWindow.update();
            }
        });
        // The two menu entries, disableLocker and removeAds, are rebuilt on each create and
        // published through LockerData's static fields before the popup reads them.
        final List<AppEntry> lockerItems = new ArrayList<AppEntry>();
        LockerData.disableItem = new AppEntry();
        LockerData.disableItem.name = "disableLocker";
        LockerData.disableItem.titleResId = R.string.battery_popup_menu_disable_locker;
        lockerItems.add(LockerData.disableItem);
        LockerData.removeAdsItem = new AppEntry();
        LockerData.removeAdsItem.name = "removeAds";
        LockerData.removeAdsItem.titleResId = R.string.battery_popup_menu_remove_ads;
        lockerItems.add(LockerData.removeAdsItem);
        LockerData.lockerItems = lockerItems;
        final MoreMenuPopup settingsPopup = new MoreMenuPopup(this, LockerData.lockerItems);
        // The item listener gets both the activity and the popup it belongs to.
        settingsPopup.menuList.setOnItemClickListener(new MenuItemClickListener(this, settingsPopup));
        this.settingsPopup = settingsPopup;
        this.adContainer = (LinearLayout)this.findViewById(R.id.ad_container);
        this.adTitleText = (TextView)this.findViewById(R.id.ad_title);
        this.adDescriptionText = (TextView)this.findViewById(R.id.ad_description);
        this.adInstallButton = (Button)this.findViewById(R.id.ad_install);
        this.adBannerImage = (CustomImageView)this.findViewById(R.id.ad_banner);
        // Marks the loadAd call just below as the first load, so the first onResume skips its own.
        this.isAdNeedRefresh = true;
        this.admobBannerLayout = (FrameLayout)this.findViewById(R.id.fl_admob_banner);
        this.loadAd();
        this.batteryReceiver = new BroadcastReceiver() {
            public final void onReceive(final Context context, final Intent intent) {
                final Map<String, String> params = new HashMap<String, String>();
                params.put("action", intent.getAction());
                if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
                    // Integer math of level * 100 / scale, with a missing scale counted as 100.
                    // Example: level 45 with scale 100 gives 45, and level 500 with scale 100
                    // gives 500, which the next step cuts to 50. A scale extra of 0 throws
                    // ArithmeticException.
                    int batteryLevel = intent.getIntExtra("level", 0) * 100 / intent.getIntExtra("scale", 100);
                    if (batteryLevel > 100) {
                        batteryLevel /= 10;
                    }
                    // The Range carries the percentage in min and the raw BatteryManager status in
                    // max. The message's what tells the handler which case it is: 2 charging, 3
                    // discharging, 4 not charging, 5 full.
                    final Range rangeBatteryLevel = new Range();
                    rangeBatteryLevel.min = batteryLevel;
                    // The previous static level is saved before being overwritten with the new
                    // one.
                    previousBatteryLevel = ChargingLockActivity.batteryLevel;
                    ChargingLockActivity.batteryLevel = batteryLevel;
                    // A missing status extra defaults to 1, which is BATTERY_STATUS_UNKNOWN, so it
                    // lands in the default branch.
                    final int status = intent.getIntExtra("status", 1);
                    final Message statusMessage = statusHandler.obtainMessage();
                    statusMessage.obj = rangeBatteryLevel;
                    params.put("status", String.valueOf(status));
                    switch (status) {
                        case BatteryManager.BATTERY_STATUS_NOT_CHARGING: {
                            rangeBatteryLevel.max = BatteryManager.BATTERY_STATUS_NOT_CHARGING;
                            statusMessage.what = 4;
                            break;
                        }
                        case BatteryManager.BATTERY_STATUS_DISCHARGING: {
                            rangeBatteryLevel.max = BatteryManager.BATTERY_STATUS_DISCHARGING;
                            statusMessage.what = 3;
                            break;
                        }
                        case BatteryManager.BATTERY_STATUS_CHARGING: {
                            rangeBatteryLevel.max = BatteryManager.BATTERY_STATUS_CHARGING;
                            statusMessage.what = 2;
                            break;
                        }
                        case BatteryManager.BATTERY_STATUS_FULL: {
                            rangeBatteryLevel.max = BatteryManager.BATTERY_STATUS_FULL;
                            statusMessage.what = 5;
                            break;
                        }
                        default: {
                            rangeBatteryLevel.max = BatteryManager.BATTERY_STATUS_UNKNOWN;
                            // Unknown or missing status is posted with what 6, not 1, because what
                            // 1 on this same handler is the once-a-minute clock tick sent by
                            // timeRunnable. Range.max still carries BATTERY_STATUS_UNKNOWN.
                            statusMessage.what = 6;
                            break;
                        }
                    }
                    // statusHandler is static, so the message goes to whichever handler the latest
                    // onCreate installed.
                    statusHandler.sendMessage(statusMessage);
                }
                // Logged for every intent the receiver gets, with a status entry only for
                // BATTERY_CHANGED.
                UmengConfig.logEventWithParams(ChargingLockActivity.this.getApplicationContext(), "BatteryLocker_ChargingStatusOnReceive", params);
            }
        };
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
        // BATTERY_CHANGED is sticky, so the last one is also delivered to onReceive soon after
        // registering. That call runs on the main thread after onCreate returns, by which time
        // statusHandler below is set.
        this.registerReceiver(this.batteryReceiver, intentFilter);
        // Seeds the static level from AdPolicy before the first broadcast arrives.
        final int batteryLevel = AdPolicy.getBatteryLevel(this);
        this.previousBatteryLevel = ChargingLockActivity.batteryLevel;
        ChargingLockActivity.batteryLevel = batteryLevel;
        final Date date = new Date();
        // Seconds of the current minute, 0 to 59. At 10:15:42 this gives 42, so the first tick
        // waits (60 - 42) * 1000 = 18000 ms.
        final int seconds = Integer.valueOf(new SimpleDateFormat("ss").format(date));
        this.timeHandler = new Handler();
        // Checks isTimeRunning before each tick, so clearing it in onDestroy also ends a run that
        // was already queued. Otherwise it posts a what 1 message with the current Date and
        // reposts itself every 60000 ms.
        this.timeRunnable = new Runnable() {
            @Override
            public void run() {
                if (isTimeRunning) {
                    Message message = statusHandler.obtainMessage();
                    message.obj = new Date();
                    message.what = 1;
                    ChargingLockActivity.getStatusHandler().sendMessage(message);
                    timeHandler.postDelayed(this, 60000L);
                }
            }
        };
        // First tick on the next full minute, then every minute
        timeHandler.postDelayed(timeRunnable, (60 - seconds) * 1000);
        // Stores in ActionTimes a lock-ad show time 60000 ms before now, before any ad has been
        // bound.
        ActionTimes.setLockAdShowTime(this.getApplicationContext(), System.currentTimeMillis() - 60000L);
        // Static fields keep these handlers after this instance ends. Each create replaces them,
        // and other classes reach them through getStatusHandler and getToggleHandler.
        statusHandler = new ChargingLockUiHandler(this);
        toggleHandler = new ChargingLockToggleHandler(this);
    }

    /**
     * Unlike updateBatteryView, this reads the charging state from AdPolicy and also moves the
     * bubble and wave to the new level. Exactly one of the three status labels ends up visible:
     * the complete text at 100 whether or not charging, otherwise the charging or disconnected
     * text. Example: level 60 while not charging shows the disconnected text and sets the water
     * level to 0.6.
     */
    void updateBatteryLevel(final int level) {
        this.batteryPercentText.setText(level + "%");
        if (AdPolicy.isCharging(lockerContext)) {
            if (level == 100) {
                this.chargingText.setVisibility(View.GONE);
                this.chargeCompleteText.setVisibility(View.VISIBLE);
                this.chargeDisconnectedText.setVisibility(View.GONE);
            }
            else {
                this.chargingText.setVisibility(View.VISIBLE);
                this.chargeCompleteText.setVisibility(View.GONE);
                this.chargeDisconnectedText.setVisibility(View.GONE);
            }
            this.isCharging = true;
        }
        else {
            if (level == 100) {
                this.chargingText.setVisibility(View.GONE);
                this.chargeCompleteText.setVisibility(View.VISIBLE);
                this.chargeDisconnectedText.setVisibility(View.GONE);
            }
            else {
                this.chargingText.setVisibility(View.GONE);
                this.chargeCompleteText.setVisibility(View.GONE);
                this.chargeDisconnectedText.setVisibility(View.VISIBLE);
            }
            this.isCharging = false;
        }
        // level / 100.0 maps 0 to 100 percent onto 0 to 1 for both the bubbles and the wave.
        this.bubbleView.setHeightProp((float)(level / 100.0));
        this.waveController.waterLevel = (float)(level / 100.0);
    }
    
    /**
     * Same label rules as updateBatteryLevel, but with the charging flag passed in and no bubble
     * or wave change. onResume calls it before animateBubble so that isCharging is current.
     */
    public final void updateBatteryView(final int level, final boolean charging) {
        this.batteryPercentText.setText(level + "%");
        if (charging) {
            if (level == 100) {
                this.chargingText.setVisibility(View.GONE);
                this.chargeCompleteText.setVisibility(View.VISIBLE);
                this.chargeDisconnectedText.setVisibility(View.GONE);
            }
            else {
                this.chargingText.setVisibility(View.VISIBLE);
                this.chargeCompleteText.setVisibility(View.GONE);
                this.chargeDisconnectedText.setVisibility(View.GONE);
            }
            this.isCharging = true;
        }
        else {
            if (level == 100) {
                this.chargingText.setVisibility(View.GONE);
                this.chargeCompleteText.setVisibility(View.VISIBLE);
                this.chargeDisconnectedText.setVisibility(View.GONE);
            }
            else {
                this.chargingText.setVisibility(View.GONE);
                this.chargeCompleteText.setVisibility(View.GONE);
                this.chargeDisconnectedText.setVisibility(View.VISIBLE);
            }
            this.isCharging = false;
        }
    }
    
    /**
     * Back closes the locker directly, with no transition animation.
     */
    public void onBackPressed() {
        this.finish();
        this.overridePendingTransition(0, 0);
    }
    
    /**
     * Falls back to the banner only while remove-ads has expired and the native container is not
     * showing, so a bound native ad is never replaced by it. It is reached from loadAd when
     * binding fails and from requestAd's preload callback.
     */
    final void showAdBanner() {
        if (AdPolicy.isRemoveAdsExpired(this) && this.adContainer.getVisibility() != View.VISIBLE) {
            this.adContainer.setVisibility(View.GONE);
            this.admobBannerLayout.setVisibility(View.VISIBLE);
            BannerCache.show(this.getApplicationContext(), this.admobBannerLayout, "b", new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    admobBannerLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }
    
    /**
     * Hides both ad views first, then acts only while remove-ads has expired. The first call
     * creates the AdLoader and preloads a banner. With no native ads manager yet, it preloads
     * again and asks the loader for native ads, leaving both views hidden until a banner preload
     * reports back. With a manager, it binds the next native ad and shows adContainer, or falls
     * back to the banner.
     */
    private void loadAd() {
        this.adContainer.setVisibility(View.GONE);
        this.admobBannerLayout.setVisibility(View.GONE);
        boolean bound = false;
        if (AdPolicy.isRemoveAdsExpired(this)) {
            if (this.adLoader == null) {
                this.adLoader = new AdLoader();
                this.requestAd();
            }
            final NativeAdsManager adsManager = this.adLoader.getNativeAdsManager();
            if (adsManager == null) {
                this.requestAd();
                this.adLoader.loadAds(this.getApplicationContext(), FacebookPlacementIds.getB1Id(this.getApplicationContext()));
            }
            else {
                bound = this.bindAd(adsManager);
                if (bound) {
                    this.adContainer.setVisibility(View.VISIBLE);
                }
                else {
                    this.adContainer.setVisibility(View.GONE);
                    this.showAdBanner();
                }
            }
        }
    }
    
    /**
     * Preloads a banner under the key "b"; once one loads, showAdBanner decides whether it is
     * shown.
     */
    private void requestAd() {
        BannerCache.preload(this.getApplicationContext(), "b", new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                showAdBanner();
            }
        });
    }
    
    /**
     * Returns true only when an ad was taken from the manager and registered on adContainer, and
     * false for a null manager or an empty ad list. The try covers only image sizing and loading,
     * so the text and the click registration still happen when it throws.
     */
    final boolean bindAd(final NativeAdsManager adsManager) {
        boolean bound = false;
        if (adsManager != null) {
            // Take the next ad in rotation; ads past the first round are copied
            NativeAd nativeAd;
            if (adsManager.nativeAds.size() == 0) {
                nativeAd = null;
            }
            else {
                // Example with 3 ads: currentAdIndex 4 gives index 4, picks ad 4 % 3 = 1, and
                // since 4 >= 3 a copy of that ad is used; the counter moves on to 5.
                final int index = adsManager.currentAdIndex;
                adsManager.currentAdIndex = index + 1;
                nativeAd = (NativeAd)adsManager.nativeAds.get(index % adsManager.nativeAds.size());
                if (index >= adsManager.nativeAds.size()) {
                    nativeAd = new NativeAd(nativeAd);
                }
            }
            if (nativeAd != null) {
                // The loader becomes the ad's listener, so the ad's callbacks go to the AdLoader.
                nativeAd.adListener = this.adLoader;
                this.adTitleText.setText(nativeAd.getAdTitle());
                this.adDescriptionText.setText(nativeAd.getAdBody());
                this.adInstallButton.setText(nativeAd.getAdCallToAction());
                try {
                    final NativeAd.Image coverImage = nativeAd.getAdCoverImage();
                    final WindowManager windowManager = (WindowManager)SystemInfo.getInstance(this).context.getSystemService(Context.WINDOW_SERVICE);
                    final DisplayMetrics displayMetrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                    // Ad width is the screen width minus the container margin on each side, and
                    // the height is capped at a 1200:628 ratio. Example: a 1080 px screen with a
                    // 40 px margin gives adWidth 1000 and maxHeight 1000 * 628 / 1200 = 523; a
                    // 1200x627 cover then gives 627 * 1000 / 1200 = 522, so the image is 1000x522.
                    final int adWidth = displayMetrics.widthPixels - (int)this.getResources().getDimension(R.dimen.battery_ad_container_margin_left) * 2;
                    final int maxHeight = adWidth * 628 / 1200;
                    int imageHeight;
                    if (coverImage == null) {
                        // With no cover image, 10000 is above maxHeight for any adWidth under
                        // 19108 px, so Math.min then picks maxHeight.
                        imageHeight = 10000;
                    }
                    else {
                        // A cover width of 0 throws ArithmeticException, caught below, so the
                        // image is neither sized nor loaded.
                        imageHeight = coverImage.height * adWidth / coverImage.width;
                    }
                    if (this.adBannerImage != null) {
                        this.adBannerImage.setLayoutParams(new FrameLayout.LayoutParams(adWidth, Math.min(maxHeight, imageHeight)));
                    }
                    NativeAd.downloadAndDisplayImage(coverImage, this.adBannerImage);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Registers adContainer with the native ad so clicks on it go to the ad.
                nativeAd.registerViewForInteraction(this.adContainer);
                ActionTimes.recordLockAdShown(lockerContext);
                bound = true;
            }
        }
        return bound;
    }
    
    /**
     * Both getters return null until some instance has run onCreate.
     */
    public static Handler getToggleHandler() {
        return ChargingLockActivity.toggleHandler;
    }
    
    public static Handler getStatusHandler() {
        return ChargingLockActivity.statusHandler;
    }
    
    protected void onResume() {
        super.onResume();
        // Paired with startCleanupServices in onPause, so the two calls follow the screen's
        // visible span.
        CleanupLauncher.stopCleanupServices(this);
        isVisible = true;
        isForeground = true;
        ((AnimationDrawable)this.slideHintImage.getDrawable()).start();
        // Passing a null receiver only reads the last sticky BATTERY_CHANGED intent, without
        // registering anything. Charging and full count as charging. A missing extra gives -1,
        // which counts as not charging.
        final int status = this.getApplicationContext().registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED")).getIntExtra("status", -1);
        final boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        this.updateBatteryView(AdPolicy.getBatteryLevel(this), charging);
        // Reloads only after the lock-ad cooldown, and never on the first resume after onCreate,
        // because isAdNeedRefresh is still true then; clearing it afterwards lets later resumes
        // reload.
        if (AdPolicy.isLockAdCooldownOver(this) && !this.isAdNeedRefresh) {
            this.loadAd();
        }
        this.isAdNeedRefresh = false;
        // If the first sizing listener has not fired yet, another is added; if both then run, the
        // second just sets the same sizes again.
        if (!this.hasLayoutDone) {
            this.batteryBgImage1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public final void onGlobalLayout() {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                        batteryBgImage1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    else {
                        batteryBgImage1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Scale the battery artwork (designed at 600x1566) to fit the background image
                    float scale;
                    if (batteryBgImage1.getHeight() / 1566.0 > batteryBgImage1.getWidth() / 600.0) {
                        scale = (float)(batteryBgImage1.getWidth() / 600.0);
                    }
                    else {
                        scale = (float)(batteryBgImage1.getHeight() / 1566.0);
                    }
                    final RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams)batteryBgImage2.getLayoutParams();
                    topParams.height = (int)(336.0f * scale);
                    topParams.width = (int)(600.0f * scale);
                    batteryBgImage2.setLayoutParams(topParams);
                    final RelativeLayout.LayoutParams chargeParams = (RelativeLayout.LayoutParams)chargeLayout.getLayoutParams();
                    chargeParams.height = (int)(240.0f * scale);
                    chargeParams.width = (int)(662.0f * scale);
                    chargeLayout.setLayoutParams(chargeParams);
                    // With the 1080x2400 example from onCreate, the 323x921 water area becomes
                    // 495x1411 px with a 350 px bottom margin.
                    final RelativeLayout.LayoutParams waterParams = (RelativeLayout.LayoutParams)waterLayout.getLayoutParams();
                    waterParams.height = (int)(921.0f * scale);
                    waterParams.width = (int)(323.0f * scale);
                    waterParams.setMargins(0, 0, 0, (int)(229.0f * scale));
                    waterLayout.setLayoutParams(waterParams);
                    final RelativeLayout.LayoutParams percentParams = (RelativeLayout.LayoutParams)batteryPercentText.getLayoutParams();
                    percentParams.setMargins(0, (int)(200.0f * scale), 0, 0);
                    batteryPercentText.setLayoutParams(percentParams);
                    batteryLayout.setVisibility(View.VISIBLE);
                    hasLayoutDone = true;
                }
            });
        }
        // updateBatteryView above has already set isCharging, which animateBubble reads to pick
        // its path.
        if (this.animateOnResume) {
            this.animateBubble(this.modeAnimated);
        }
        else {
            this.animateBubble(this.modeInstant);
        }
        this.waveView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Undoes onResume: it stops the slide hint, bubbles and wave, clears isAnimating, restores
     * animateOnResume and removes the pending 24-second stop, so that stop cannot end a run
     * started by the next resume.
     */
    protected void onPause() {
        super.onPause();
        CleanupLauncher.startCleanupServices(this);
        isVisible = false;
        isForeground = false;
        ((AnimationDrawable)this.slideHintImage.getDrawable()).stop();
        this.isAnimating = false;
        this.animateOnResume = true;
        this.bubbleView.stop(true);
        this.waveController.cancelAnimation();
        if (this.hideHandler != null) {
            this.hideHandler.removeCallbacks(this.stopAnimRunnable);
        }
    }
    
    protected void onStart() {
        super.onStart();
    }
    
    protected void onStop() {
        super.onStop();
    }
    
    /**
     * onActivityResult runs before the following onResume, so returning from request 213 makes
     * that resume fill the level at once instead of replaying the 10-second rise.
     */
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 213) {
            this.animateOnResume = false;
        }
    }
    
    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * and the catch lets teardown go on. Removing timeRunnable and clearing isTimeRunning end the
     * clock chain even if a tick is already queued.
     */
    protected void onDestroy() {
        UmengConfig.logEvent(this, "BatteryLocker_Destroy");
        if (this.batteryReceiver != null) {
            try {
                this.unregisterReceiver(this.batteryReceiver);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (this.adBannerImage != null) {
            this.adBannerImage.setImageBitmap(null);
        }
        if (this.timeHandler != null) {
            this.timeHandler.removeCallbacks(this.timeRunnable);
        }
        this.isTimeRunning = false;
        System.gc();
        CacheCleaner.clear();
        super.onDestroy();
    }
    
    /**
     * Does nothing while a run is active. While charging, it sets the wave to the current level,
     * grows or sets the bubble height, starts a new BubbleThread and schedules the stop after
     * 24000 ms. While not charging, it only sets the wave level, turns the wave off and starts the
     * wave animator. Example: at 73 percent the water level is 0.73, and modeAnimated moves
     * heightProp from 0 to 0.73 over 10 seconds.
     */
    final void animateBubble(final int mode) {
        if (!this.isAnimating && this.isCharging) {
            this.isAnimating = true;
            final int batteryLevel = AdPolicy.getBatteryLevel(this);
            final double waterLevel = batteryLevel / 100.0;
            waveController.waterLevel = (float)waterLevel;
            waveController.showWave = true;
            if (mode == this.modeAnimated) {
                // ObjectAnimator drives "heightProp" through the view's setHeightProp setter, the
                // same method the instant branch calls directly.
                final ObjectAnimator heightAnimator = ObjectAnimator.ofFloat(this.bubbleView, "heightProp", new float[] { 0.0f, (float)(batteryLevel / 100.0) });
                heightAnimator.setDuration(10000L);
                heightAnimator.setInterpolator(new DecelerateInterpolator());
                this.waveController.startAnimation(true);
                heightAnimator.start();
            }
            else {
                this.bubbleView.setHeightProp((float)(batteryLevel / 100.0));
                this.waveController.startAnimation(false);
            }
            final Context context = this.getApplicationContext();
            // running is cleared just before the check, so each charging run reaches the branch
            // and starts a new BubbleThread with the display width in pixels.
            bubbleView.running = false;
            bubbleView.stopped = false;
            final int width = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            if (!bubbleView.running) {
                bubbleView.running = true;
                new BubbleThread(bubbleView, width).start();
            }
            bubbleView.invalidate();
            if (waveController.showWave) {
                waveController.waveView.setShowWave(true);
                waveController.waveView.setAmplitudeRatio(0.01f);
                if (waveController.animator != null) {
                    waveController.animator.start();
                }
            }
            // Stop the bubble and wave animations after 24 seconds
            this.hideHandler = new Handler();
            this.stopAnimRunnable = new Runnable() {
                public final void run() {
                    ChargingLockActivity.this.bubbleView.stop(false);
                    ChargingLockActivity.this.waveController.cancelAnimation();
                    ChargingLockActivity.this.isAnimating = false;
                    ChargingLockActivity.this.hideHandler.removeCallbacks(this);
                }
            };
            this.hideHandler.postDelayed(this.stopAnimRunnable, 24000L);
        }
        // Checked after the charging block: when that block ran, isAnimating is now true and this
        // is skipped, so both paths never run in one call.
        if (!this.isAnimating && !this.isCharging) {
            final float waterLevel = (float)(AdPolicy.getBatteryLevel(this) / 100.0);
            this.waveController.waterLevel = waterLevel;
            this.waveController.showWave = false;
            // isAnimating stays false on this path, so each later call, such as a touch on the
            // battery, starts the wave animator again.
            this.waveController.startAnimation(true);
        }
    }
}
