package norlano.boost.android.phone.speed.booster.fast.services;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import norlano.boost.android.phone.speed.booster.fast.view.ActivityTransition;

/**
 * Step 2: the user was sent to the accessibility settings; once connected, the main screen is
 * called back. Step 1: a cleaning session runs; on each App-info screen it presses Force stop,
 * then OK, and reports the app as killed.
 */
public class BoostAccessibilityService extends AccessibilityService {

    public static boolean connected;
    private static int step;
    /** Set once the current app has been reported; setStep starts a new app. */
    private static boolean reported;
    /** Window of the App-info screen last pressed, and of the last one reported (-1: none). */
    private static int pressedWindow = -1;
    private static int reportedWindow = -1;

    public static void setStep(int newStep) {
        step = newStep;
        reported = false;
    }

    public static void reset() {
        setStep(0);
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        connected = true;
        if (step == 2) {
            sendBroadcast(new Intent(getPackageName() + ".openaccessibility"));
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (step != 1 || !ActivityTransition.isRunning() || event == null || event.getPackageName() == null
                || !"com.android.settings".equals(event.getPackageName().toString())) {
            return;
        }
        handleWindow(getRootInActiveWindow());
    }

    /**
     * Looks at one window of the Settings app: the confirm dialog gets its OK pressed, the App-info
     * screen its Force stop. A disabled Force stop means the app is already stopped.
     */
    void handleWindow(AccessibilityNodeInfo root) {
        if (root == null) {
            return;
        }
        AccessibilityNodeInfo okButton = findNode(root, "android:id/button1", null, "OK");
        if (okButton != null) {
            okButton.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            reportKilled(pressedWindow);
            return;
        }
        AccessibilityNodeInfo forceStop = findNode(root, "com.android.settings:id/force_stop_button",
                "com.android.settings:id/right_button", "Force stop");
        if (forceStop == null) {
            return;
        }
        int window = root.getWindowId();
        if (forceStop.isEnabled()) {
            pressedWindow = window;
            forceStop.performAction(AccessibilityNodeInfo.ACTION_CLICK);
        } else if (window == -1 || window != reportedWindow) {
            // Already stopped; a screen that was reported before (the old one, still updating
            // while the next opens) is not counted again
            reportKilled(window);
        }
    }

    /** One broadcast per app, so the session moves on once. */
    private void reportKilled(int window) {
        if (!reported) {
            reported = true;
            reportedWindow = window;
            sendBroadcast(new Intent("com.nevergiveup.doit.appkilled"));
        }
    }

    /** Depth-first search for a node with one of the view ids, or the text (case ignored). */
    private static AccessibilityNodeInfo findNode(AccessibilityNodeInfo node, String id1, String id2, String text) {
        if (node == null) {
            return null;
        }
        String id = node.getViewIdResourceName();
        if (id != null && (id.equals(id1) || id.equals(id2))) {
            return node;
        }
        CharSequence nodeText = node.getText();
        if (nodeText != null && text.equalsIgnoreCase(nodeText.toString())) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findNode(node.getChild(i), id1, id2, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        connected = false;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        connected = false;
        super.onDestroy();
    }
}
