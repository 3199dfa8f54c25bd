/*
 * Posts one ad notification, at most once per push-ad interval. It checks the interval through
 * NotificationUtils and stamps the time with ActionTimes. It then picks a random title, text and
 * large icon from resource arrays and posts the result under id 2, with a tap that opens
 * NotifyAdActivity. A looper is prepared on the calling thread for the run and quit on both exit
 * paths. Looper.prepare throws on a thread that already has one, so run this on a worker thread
 * without a looper.
 */
package norlano.boost.android.phone.speed.booster.fast.util2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import norlano.boost.android.phone.speed.booster.fast.NotifyAdActivity;
import norlano.boost.android.phone.speed.booster.fast.R;
import norlano.boost.android.phone.speed.booster.fast.prefs.ActionTimes;

public final class PushAdTask implements Runnable {
    final Context context;
    
    public PushAdTask(Context context) {
        this.context = context;
    }
    
    @Override
    public final void run() {
        // Gives this thread a looper for the run; both the early return and the normal end quit it
        // again.
        Looper.prepare();
        
        //检查推送广告间隔
        if(! NotificationUtils.isPushAdIntervalElapsed(context)) {
            // Quit before returning too, so the looper prepared above is not left on the thread.
            Looper.myLooper().quit();
            return;
        }
        
        // The time is stamped before anything is built, so the interval counts from this attempt
        // even when posting fails below.
        ActionTimes.recordNotifyAd(context);
        
        // The title and content arrays hold one entry each, so those indexes always come out 0;
        // only the large icon varies.
        int[] titleIds = {
                R.string.admob_push_ad_title_1
        };
        int[] contentIds = {
                R.string.admob_push_ad_content_1
        };
        int[] largeIcons = {
                R.drawable.warning_icon_01,
                R.drawable.warning_icon_02,
                R.drawable.warning_icon_03,
                R.drawable.warning_icon_04,
                R.drawable.warning_icon_05,
                R.drawable.warning_icon_06,
                R.drawable.warning_icon_07
        };
        // Math.random() is in [0, 1), so each index is in [0, length); for example 0.99 × 7 = 6.93
        // truncates to 6, the last icon.
        int titleIndex = (int) (Math.random() * titleIds.length);
        int contentIndex = (int) (Math.random() * contentIds.length);
        int largeIconIndex = (int) (Math.random() * largeIcons.length);
        
        String title = context.getResources().getString(titleIds[titleIndex]);
        String content = context.getResources().getString(contentIds[contentIndex]);
        int largeIconId = largeIcons[largeIconIndex];
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconId);
        
        // Android 3.0 以上适用
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 创建一个NotificationManager的引用
            NotificationManager notificationManager = 
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
         // 定义Notification的点击行为
            Intent notificationIntent = new Intent(context, NotifyAdActivity.class);
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
            final Notification notification;
            
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.drawable.notify_ad_small_icon).setTicker(title);
            builder.setLargeIcon(largeIcon);
            builder.setContentTitle(title);
            builder.setContentText(content);
            // getNotification builds the notification; the fields set below are written onto that
            // built object.
            notification = builder.getNotification();
            
            // 设置Notification点击行为为PendingIntent
            notification.contentIntent = pendingIntent;
            // 把整个Notification设定为自动消失
            notification.flags = Notification.FLAG_AUTO_CANCEL; 
            
         // 发送Notification
            notificationManager.notify(2, notification);
        } else {
            // 创建一个PendingIntent来作为点击Notification后的动作，
            // 参数Context context 用于构造PendingIntent，
            // Intent intent 用于指定点击Notification后需要的动作，在这里，它启动了NotifyAdActivity
            PendingIntent nPendIntent = PendingIntent.getActivity(context, 0, new Intent(context, NotifyAdActivity.class), PendingIntent.FLAG_ONE_SHOT);
            // 创建一个Notification
            Notification nNotification = new Notification();
            // 设置通知在状态栏中显示的图标
            nNotification.icon = largeIconId;
            // 设置通知的时间
            nNotification.when = System.currentTimeMillis();
            // Assigning flags replaces any other flag bits, leaving only FLAG_AUTO_CANCEL, so a
            // tap removes the notification.
            nNotification.flags = Notification.FLAG_AUTO_CANCEL;
            nNotification.tickerText = title;
            
            // 用setLatestEventInfo方法为Notification设置标题、正文内容和PendingIntent
            Class<?> clazz = null;
            try {
                clazz = nNotification.getClass();
                // setLatestEventInfo is looked up and called by reflection. If any reflection step
                // fails, the error is only logged and no notification is posted.
                Method m = clazz.getMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);
                m.invoke(nNotification, context, title, content, nPendIntent);
                
                // 获取Notification服务的引用
                NotificationManager nNotificationManager = 
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // This uses the same id 2 as the other branch, so a new ad replaces one still
                // showing.
                nNotificationManager.notify(2, nNotification);
            } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        Looper.myLooper().quit();
    }
}
