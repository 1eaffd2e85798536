/*
 * register sends the device registration only when ExtGroupSwitch allows it, using the application
 * context. onResume removes every notification this app is showing.
 */
package com.melvenix.android.ui.push

import android.app.Activity
import androidx.core.app.NotificationManagerCompat
import extgroup.ExtGroupSwitch

/**
 * 主页面的推送接入：登录后登记推送（用户开启了接收消息时），回到主页面时清掉已展示的推送通知。
 */
object PushManager {

    @JvmStatic
    fun register(activity: Activity) {
        if (ExtGroupSwitch.shouldRegisterPush()) {
            PushUtils.registerPushToken(activity.applicationContext)
        }
    }

    @JvmStatic
    fun onResume(activity: Activity) {
        NotificationManagerCompat.from(activity).cancelAll()
    }
}
