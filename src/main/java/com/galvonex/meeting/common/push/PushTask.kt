package com.galvonex.meeting.common.push

import android.content.Intent
import config.AppContextHolder

/**
 * A step run for a meeting push: opens the push's screen, when it has one.
 */
open class PushTask(private val intent: Intent?) : Runnable {
    override fun run() {
        intent?.let {
            AppContextHolder.getContext().startActivity(Intent(it).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
