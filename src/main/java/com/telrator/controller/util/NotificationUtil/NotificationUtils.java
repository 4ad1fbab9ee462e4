/*
 * Builds notifications on one channel that open the caller's Intent when tapped, optionally with a
 * picture downloaded from a URL. The class can also play the default notification sound and tell
 * whether the app is in the foreground. Each notification's id comes from the current time, so a
 * new one is added beside earlier ones rather than replacing them.
 */
package com.telrator.controller.util.NotificationUtil;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.telrator.R;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Posts system notifications that open a given screen when tapped.
 */
public class NotificationUtils {

    /**
     * The single channel every notification here uses. On Android O and later it is created before
     * each notify, named after the app and set to high importance.
     */
    private static final String CHANNEL_ID = "telrator_alerts";

    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        // Same as the five-argument form, with no picture.
        showNotificationMessage(title, message, timeStamp, intent, null);
    }

    /**
     * With an imageUrl that loads, the picture is shown expanded below the text.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // Request code 0 with FLAG_UPDATE_CURRENT means any still-existing PendingIntent for an
        // Intent equal apart from extras gets this intent's extras. Older notifications of that
        // kind then open with the newest extras. FLAG_IMMUTABLE stops anyone else from filling it
        // in.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(mContext.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The download runs on the calling thread before notify. A null, bad or unreachable
        // imageUrl gives null, and the plain text style stays.
        Bitmap bitmap = getBitmapFromURL(imageUrl);
        if (bitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
        }

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so this call
            // can repeat on every notification.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // Casting the millisecond clock to int keeps its low 32 bits, giving a different id per
        // call. Two calls in the same millisecond would share an id, and the second would replace
        // the first.
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }

    private Bitmap getBitmapFromURL(String imageUrl) {
        // new URL(null) throws and is caught below. Try-with-resources closes the stream on every
        // path.
        try (InputStream input = new URL(imageUrl).openStream()) {
            return BitmapFactory.decodeStream(input);
        } catch (Exception exception) {
            // Any failure, whether a malformed URL, a network error or an unreadable image, yields
            // null instead of an exception.
            return null;
        }
    }

    public void playNotificationSound() {
        Ringtone ringtone = RingtoneManager.getRingtone(mContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // getRingtone can return null when no ringtone can be made for the URI, so nothing plays
        // then.
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /**
     * False only while one of this app's processes runs in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null. The loop is then skipped and the app counts as
        // in the background.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only foreground importance counts. A process that is merely visible or running a
                // service does not.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String packageName : process.pkgList) {
                        // pkgList names the packages loaded in that process, and a match with this
                        // app's package means it is in front.
                        if (packageName.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }
}
