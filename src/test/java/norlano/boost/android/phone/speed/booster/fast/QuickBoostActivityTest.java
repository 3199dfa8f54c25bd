package norlano.boost.android.phone.speed.booster.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import norlano.boost.android.phone.speed.booster.fast.prefs.EventTimes;
import norlano.boost.android.phone.speed.booster.fast.services.CleanningService;
import norlano.boost.android.phone.speed.booster.fast.util.ProtectedApps;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuickBoostActivityTest {
    /** A closable app, listed before a protected one: the shadow keeps only the last package killed. */
    private static final String GAME = "org.demo.game", CHROME = "com.android.chrome";
    private static final Rect ICON = new Rect(100, 300, 180, 380);
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityManager am = app.getSystemService(ActivityManager.class);
    private CleanningService service;

    @Before
    public void setUp() throws Exception {
        Field f = ProtectedApps.class.getDeclaredField("launcherPackages");
        f.setAccessible(true);
        f.set(null, null);
        List<ActivityManager.RunningAppProcessInfo> procs = new ArrayList<>();
        for (String pkg : new String[] {GAME, CHROME}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
            procs.add(new ActivityManager.RunningAppProcessInfo(pkg, 1000 + procs.size(), new String[] {pkg}));
        }
        shadowOf(am).setProcesses(procs);
        Intent bind = new Intent(app, CleanningService.class);
        service = Robolectric.buildService(CleanningService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CleanningService.class), service.onBind(bind));
    }

    /** Job 1: the light spins once bound and is centred, the apps are closed, the clean is recorded, the toast shows 2750 ms. */
    @Test
    public void boostClosesAppsShowsCleanedToastThenCloses() throws Exception {
        ActivityController<QuickBoostActivity> c = start(ICON);
        QuickBoostActivity a = c.get();
        assertSame(a.rotationAnimation, a.cleanLightImage.getAnimation());
        assertFalse(a.rotationAnimation.hasEnded());
        c.visible();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) a.animLayout.getLayoutParams();
        assertEquals(ICON.centerX(), lp.leftMargin + a.animLayout.getWidth() / 2);
        int bar = app.getResources().getDimensionPixelSize(
                app.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertEquals(ICON.centerY() - bar, lp.topMargin + a.animLayout.getHeight() / 2);
        waitKilled();
        assertEquals(GAME, shadowOf(am).getBackgroundPackage());

        TextView toast = awaitToast(a);
        String[] tpl = app.getString(R.string.cleaned, "@").replace("(", "").replace(")", "").split("@");
        String text = toast.getText().toString();
        assertTrue(text, text.startsWith(tpl[0]) && text.endsWith(tpl[1]));
        String size = text.substring(tpl[0].length(), text.length() - tpl[1].length());
        assertTrue(text, size.matches("[0-9.,]+ [kMG]B"));
        ForegroundColorSpan[] spans = ((Spanned) toast.getText()).getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Color.GREEN, spans[0].getForegroundColor());
        assertEquals(size, text.substring(((Spanned) toast.getText()).getSpanStart(spans[0]),
                ((Spanned) toast.getText()).getSpanEnd(spans[0])));
        assertEquals(R.drawable.quick_boost_icon,
                shadowOf(toast.getCompoundDrawables()[0]).getCreatedFromResId());
        assertTrue(EventTimes.getCleanTime(app) > 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2700));
        assertTrue(toast.isShown());
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(toast.isShown());
        assertTrue(a.isFinishing());
    }

    /** Job 1, inside the clean cooldown: the "nothing to clean" toast, and no new clean time. */
    @Test
    public void insideCooldownShowsNothingToClean() throws Exception {
        EventTimes.recordClean(app);
        long cleanTime = EventTimes.getCleanTime(app);
        QuickBoostActivity a = start(ICON).visible().get();
        waitKilled();
        assertEquals(app.getString(R.string.cleanedNull), awaitToast(a).getText().toString());
        assertEquals(cleanTime, EventTimes.getCleanTime(app));
    }

    /** Job 2: without source bounds the screen closes at once and binds nothing. */
    @Test
    public void withoutBoundsClosesAtOnce() {
        QuickBoostActivity a = start(null).get();
        idle();
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertNull(a.cleanLightImage.getAnimation());
    }

    /** Job 2: a key closes the screen, no toast follows, and on destroy the service is stopped and unbound. */
    @Test
    public void keyClosesAndServiceIsStoppedAndUnbound() throws Exception {
        ActivityController<QuickBoostActivity> c = start(ICON);
        QuickBoostActivity a = c.get();
        assertSame(a.rotationAnimation, a.cleanLightImage.getAnimation());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(a.isFinishing());
        // Shown only now, as Robolectric runs the spin to its end at once; that end then posts nothing.
        c.visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(a.rotationAnimation.hasEnded());
        assertNull(toast(a.getWindow().getDecorView()));
        assertEquals(0, EventTimes.getCleanTime(app));
        waitKilled();

        assertFalse(shadowOf(service).isStoppedBySelf());
        c.pause().stop().destroy();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    /**
     * As the home-screen shortcut that MainActivity installs starts it, up to the start of the spin:
     * Robolectric runs a view animation to its end inside one idle(), so the looper goes task by task.
     */
    private ActivityController<QuickBoostActivity> start(Rect bounds) {
        Intent i = new Intent("com.nevergiveup.doit.shortcut").addCategory(Intent.CATEGORY_DEFAULT)
                .setComponent(new ComponentName(app, QuickBoostActivity.class));
        i.setSourceBounds(bounds);
        ActivityController<QuickBoostActivity> c = Robolectric.buildActivity(QuickBoostActivity.class, i)
                .create().start().postCreate(null).resume();
        for (int n = 0; n < 20 && bounds != null && c.get().cleanLightImage.getAnimation() == null; n++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return c;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The cleaning task runs on a pool thread; waits until it has closed the app. */
    private void waitKilled() throws InterruptedException {
        for (int i = 0; i < 250 && shadowOf(am).getBackgroundPackage() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        Thread.sleep(50);
        idle();
    }

    /** Runs the clock in 50 ms steps until the toast shows (the animation lasts 4 s at most). */
    private static TextView awaitToast(QuickBoostActivity a) {
        TextView t = null;
        for (int i = 0; i < 120 && (t = toast(a.getWindow().getDecorView())) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull(t);
        return t;
    }

    /** The layout holds no TextView, so the one found is the toast's. */
    private static TextView toast(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = toast(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
