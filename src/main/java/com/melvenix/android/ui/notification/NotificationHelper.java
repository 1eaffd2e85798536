/*
 * A single shared instance posts and cancels the app's notifications. Every post first runs init,
 * so on Android O and later the message channel exists before a notification targets it. The
 * notification id serves both as the key that replaces an earlier notification and as the
 * PendingIntent request code.
 */
package com.melvenix.android.ui.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.HBIS.yzj.R;

import config.AppContextHolder;

/**
 * The app's notifications: init() creates the message channel (Android O and later), showNotification
 * posts one that opens the given intent, cancel removes one by id.
 */
public final class NotificationHelper {

    /**
     * Package-visible so that NotifyChannelType names the same channel.
     */
    static final String CHANNEL_ID = "yzj_message";

    private static final NotificationHelper INSTANCE = new NotificationHelper();

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    public void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = AppContextHolder.getContext();
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            // getNotificationChannel returns null until the channel is created, so repeated init
            // calls create it only once.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }

    /**
     * channelId null posts on the message channel.
     */
    public void showNotification(Context context, int id, int smallIcon, int largeIcon, String content,
                                 Intent intent, String channelId) {
        init();
        // Using the id as the request code keeps the PendingIntents of different notifications
        // apart; FLAG_UPDATE_CURRENT refreshes the extras of a pending intent with the same id,
        // and Android 12 and later require a mutability flag such as FLAG_IMMUTABLE.
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // A null or empty channelId falls back to the message channel, so callers without a
        // channel of their own pass null.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                TextUtils.isEmpty(channelId) ? CHANNEL_ID : channelId)
                .setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(content)
                .setContentIntent(pending)
                .setAutoCancel(true);
        // Posting with an id already shown replaces that notification rather than adding another.
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }

    /**
     * Uses the application context, so cancelling needs no caller context.
     */
    public void cancel(int id) {
        NotificationManagerCompat.from(AppContextHolder.getContext()).cancel(id);
    }
}
