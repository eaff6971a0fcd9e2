/*
 * Posts one ongoing download-progress notification and can clear all of the app's notifications.
 * buildNotification creates the channel on Android 8.0 and later. Creating a channel id that
 * already exists leaves that channel in place. It then returns a builder with the title, text and
 * icon, and showDownloadProgress adds the progress fields and posts it. The NotificationManager is
 * fetched on first use and cached in a static field that both public methods share.
 */
package cn.quavero.XGWangYi.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import cn.quavero.XGWangYi.R;


public class NotificationHelper {

    /**
     * Cached from whichever context asks first and reused for every later call.
     */
    private static NotificationManager notificationManager;

    private static NotificationCompat.Builder buildNotification(Context context, String title, String text, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(channelId, context.getPackageName(), NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.canBypassDnd();

            notificationChannel.enableLights(true);
            // VISIBILITY_SECRET keeps the notification off the lock screen.
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationChannel.canShowBadge();
            // A null sound makes the channel silent, so repeated progress posts make no noise.
            notificationChannel.setSound(null, null);
            notificationChannel.getGroup();
            notificationChannel.setBypassDnd(true);

            getNotificationManager(context).createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, channelId);
        // Tapping does not dismiss it; it stays until it is replaced or canceled.
        notification.setAutoCancel(false);
        notification.setContentTitle(title);
        notification.setContentText(text);
        notification.setSmallIcon(R.mipmap.logo_launcher);
        return notification;
    }

    private static NotificationManager getNotificationManager(Context context) {
        if (null == notificationManager) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public static void showDownloadProgress(Context context, int progress, final int total) {
        String title = context.getString(R.string.app_name);
        String str_downloading = context.getString(R.string.str_downloading);
        // The percentage truncates: progress 30 of total 120 gives 0.25*100 = 25%, and 99.9% shows
        // as 99%.
        String text =  str_downloading + " " + (int) (((float) progress / (float) total) * 100f) + "%";
        // The channel id is fixed, so every progress update reuses the same channel.
        // The notification id is fixed, so each post replaces the previous progress
        // notification.
        NotificationCompat.Builder notification = buildNotification(context, title, text, "gugustudy");
        // An ongoing notification cannot be swiped away while the download runs.
        notification.setOngoing(true);
        notification.setDefaults(Notification.FLAG_ONLY_ALERT_ONCE);
        // Determinate bar with total as its maximum and progress as its current value.
        notification.setProgress(total, progress, false);
        notification.setWhen(System.currentTimeMillis());
        getNotificationManager(context).notify(R.mipmap.logo_launcher, notification.build());
    }
    /**
     * Removes every notification this app has posted, including the progress one.
     */
    public static void cancelAllNotifications(Context context) {
        getNotificationManager(context).cancelAll();
    }
}
