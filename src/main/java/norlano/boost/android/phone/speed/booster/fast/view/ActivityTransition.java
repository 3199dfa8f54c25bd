package norlano.boost.android.phone.speed.booster.fast.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import norlano.boost.android.phone.speed.booster.fast.BoostResultActivity;
import norlano.boost.android.phone.speed.booster.fast.MainActivity;
import norlano.boost.android.phone.speed.booster.fast.services.BoostAccessibilityService;
import norlano.boost.android.phone.speed.booster.fast.util2.apps.AppInfo;

/**
 * One cleaning session. MainActivity.startCleaning fills the fields and shows the overlay; the
 * session then opens each app's App-info screen in turn (BoostAccessibilityService presses Force
 * stop there), counts the "appkilled" broadcasts and ends in BoostResultActivity. Only one session
 * runs at a time (the static running flag).
 */
public class ActivityTransition {
    public MainActivity activity;
    public float progress;
    public boolean cancelled;
    public List appsToClean = new ArrayList();
    public int cleanedCount;
    public int decimalTextSize;
    public int totalCount;
    public WindowManager windowManager;
    public View overlayView;
    public ImageView turboBackground;
    public ImageView turboImage;
    public ImageView rotatingBackground;
    public ImageView ufoLight;
    public ImageView appIcon;
    public RelativeLayout mainLayout;
    public TextView boostingText;
    public WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    public BroadcastReceiver phoneStateReceiver;
    public BroadcastReceiver appKilledReceiver;
    public BroadcastReceiver systemDialogReceiver;
    public static boolean running;

    /** Created on the main thread, so its messages run there. */
    final CleanHandler handler;
    private boolean dismissed;

    public ActivityTransition() {
        handler = new CleanHandler(this);
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Called on the way back to the main screen: no session flag may stay set.
     */
    public static void endSession() {
        running = false;
        BoostAccessibilityService.reset();
    }

    public void resetState() {
        appsToClean.clear();
        cleanedCount = 0;
        totalCount = 0;
        progress = 0f;
        cancelled = false;
        dismissed = false;
    }

    /**
     * Opens the App-info screen of the next app, or, when every app is done, ends the session
     * in BoostResultActivity.
     */
    public void updateCleanState() {
        if (cancelled) {
            return;
        }
        if (cleanedCount < totalCount) {
            AppInfo app = (AppInfo) appsToClean.get(cleanedCount);
            appIcon.setImageDrawable(app.loadIcon(activity));
            // A new app: the service may report once more
            BoostAccessibilityService.setStep(1);
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + app.packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            activity.startActivity(intent);
        } else {
            dismiss();
            Intent intent = new Intent(activity, BoostResultActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Removes the overlay and the session's receivers. Safe to call more than once.
     */
    public void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        try {
            windowManager.removeView(overlayView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Context appContext = activity.getApplicationContext();
        appContext.unregisterReceiver(phoneStateReceiver);
        appContext.unregisterReceiver(appKilledReceiver);
        appContext.unregisterReceiver(systemDialogReceiver);
        running = false;
        BoostAccessibilityService.reset();
    }

    /**
     * The close button, a call, screen-off or the home key stop the session and bring the main
     * screen back.
     */
    void cancel(Context context) {
        cancelled = true;
        dismiss();
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
