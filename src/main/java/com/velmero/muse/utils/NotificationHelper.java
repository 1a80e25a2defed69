package com.velmero.muse.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Builds the players' notifications on one low-importance channel (no sound), which is created
 * on Android O and later when the helper is made.
 */
public class NotificationHelper {

    public static final String CHANNEL_ID = "muse_player";
    private static final String CHANNEL_NAME = "冥想星球";

    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * A builder on the channel with the title, the text and the app's icon set.
     */
    public NotificationCompat.Builder createNotification(String title, String content) {
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(context.getApplicationInfo().icon);
    }
}
