/*
 * Keeps the app running as a foreground service with an ongoing notification. The companion start
 * method first creates a silent channel, then starts the service. onStartCommand posts a
 * notification on that same channel id and promotes the service to the foreground. The channel has
 * to exist before that notification is posted, so the order inside start matters. Below Android O,
 * start does nothing, so the service is never started there.
 */
package com.melvenix.android.ui.homemain

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.HBIS.yzj.R
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity
import com.melvenix.android.ui.push.PushUtils
import app.util.ResourceUtils

class YzjForegroundService : Service() {
    companion object {
        fun start(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channelId = "foreground_service_channel"
                val notificationChannel = NotificationChannel(
                        channelId,
                        "前台服务",
                        NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationChannel.enableLights(false)
                notificationChannel.enableVibration(false)
                // A single zero-length pattern, with vibration, lights and sound all off, keeps
                // this channel silent.
                notificationChannel.setVibrationPattern(longArrayOf(0L))
                notificationChannel.setSound(null, null)
                context.getSystemService(NotificationManager::class.java).createNotificationChannel(notificationChannel)
                // startForegroundService obliges the service to call startForeground soon after,
                // which onStartCommand does.
                context.startForegroundService(Intent(context, YzjForegroundService::class.java))
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val pendingIntent = PendingIntent.getActivity(this, 0, Intent(this, HomeMainFragmentActivity::class.java), 0)
        val notification: Notification = NotificationCompat.Builder(this, "foreground_service_channel")
                .setContentTitle(ResourceUtils.getString(R.string.yzj_is_foreground_running))
                .setSmallIcon(R.drawable.notify_small_icon)
                .setContentIntent(pendingIntent)
                .build()
        startForeground(PushUtils.getNotificationId("foreground_sticky_notification"), notification)

        // START_STICKY asks the system to recreate the service after it is killed, which rebuilds
        // and reposts the notification.
        return START_STICKY
    }
}
