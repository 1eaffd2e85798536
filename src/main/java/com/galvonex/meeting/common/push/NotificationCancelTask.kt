/*
 * Runs as a push task that, after the base run, removes the given notification id from the meeting
 * notification registry and cancels the shown notification.
 */
package com.galvonex.meeting.common.push

import android.content.Intent
import com.melvenix.android.ui.notification.NotificationHelper
import notice.MeetingNotifications

class NotificationCancelTask(intent: Intent?, private val notificationId: Int) : PushTask(intent) {
    override fun run() {
        super.run()
        MeetingNotifications.getInstance().remove(notificationId)
        NotificationHelper.getInstance().cancel(notificationId)
    }

    companion object
}
