/*
 * Registered through DRouter as a UserLogoutListener, it handles logout by posting to the main
 * handler a task that calls WebTaskHelper.onUserLogout and then hides the WebTaskFloatBall.
 */
package com.galvonex.web.task

import android.content.Context
import app.service.api.UserLogoutListener
import com.didi.drouter.annotation.Service
import handler.MainHandler

@Service(function = [UserLogoutListener::class])
class WebTaskLogoutService : UserLogoutListener {
    override fun parseUserLogout(context: Context) {
        MainHandler.get().post {
            WebTaskHelper.onUserLogout()
            WebTaskFloatBall.getInstance().hide()
        }
    }
}
