/*
 * Reports true only when the channel named by NotifyChannelType.COMMON exists and has
 * IMPORTANCE_NONE, which is how a channel blocked by the user reads.
 */
package com.melvenix.android.ui.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.melvenix.android.ui.notification.NotifyChannelType;

/** Whether the app's message channel is switched off while the app's notifications may be on. */
public final class MessageChannelState {

    private MessageChannelState() {
    }

    public static boolean isChannelDisabled(Context context) {
        // Before Android O there are no channels, so none can be blocked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        NotificationChannel channel = context.getSystemService(NotificationManager.class)
                .getNotificationChannel(NotifyChannelType.COMMON.getValue());
        // A channel not yet created counts as enabled.
        return channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE;
    }
}
