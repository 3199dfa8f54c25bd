/*
 * Builds and posts the boost notification under id 1, with a fixed title, text and large icon.
 * Tapping it opens NotifyBoostResultActivity and dismisses the notification. Posting again while
 * one is shown replaces it, because the id stays the same.
 */
package norlano.boost.android.phone.speed.booster.fast.util2.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import norlano.boost.android.phone.speed.booster.fast.NotifyBoostResultActivity;
import norlano.boost.android.phone.speed.booster.fast.R;

/**
 * The boost push: notification id 1, opening NotifyBoostResultActivity (PushAdTask uses id 2).
 */
public final class PushBoostManager {
    private static final int NOTIFY_ID = 1;

    public static void showPush(Context context) {
        String title = context.getResources().getString(R.string.push_boost_title);
        String content = context.getResources().getString(R.string.push_boost_content);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.warning_icon_01);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, NotifyBoostResultActivity.class);
        // NOTIFY_ID also serves as the request code, and FLAG_ONE_SHOT lets the intent be sent
        // only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFY_ID, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.notify_ad_small_icon).setTicker(title);
        builder.setLargeIcon(largeIcon);
        builder.setContentTitle(title);
        builder.setContentText(content);
        // The builder creates the notification; contentIntent and flags are then set directly on
        // the built object.
        Notification notification = builder.build();

        // Assigning flags below replaces any flag bits the builder set, leaving only
        // FLAG_AUTO_CANCEL.
        notification.contentIntent = pendingIntent;
        // Goes away once tapped
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(NOTIFY_ID, notification);
    }
}
