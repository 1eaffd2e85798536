/*
 * handlePushMessage turns a push payload into a notification whose tap opens
 * HomeMainFragmentActivity with the message in its extras. registerPushToken reports this device
 * and its push token to the server.
 */
package com.melvenix.android.ui.push

import android.content.Context
import android.content.Intent
import android.os.Build
import com.HBIS.yzj.R
import com.galvonex.utils.DeviceIdManager
import com.melvenix.android.domain.PushMessage
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity
import com.melvenix.android.ui.notification.NotificationHelper
import com.dornemex.eas.eclite.support.net.RequestSender
import devicetoken.DeviceTokenRequest
import devicetoken.RecommendResponse
import log.Logger
import org.json.JSONObject

/**
 * 推送消息的展示与推送 token 的登记。
 */
object PushUtils {

    /** 同一类通知使用同一个 id，新的一条会替换旧的。 */
    @JvmStatic
    fun getNotificationId(tag: String): Int = tag.hashCode() and 0x7fffffff

    /**
     * 收到推送：以通知展示，点击后由主页面按推送内容跳转（HomeMainFragmentActivity.parsePushIntent）。
     * data 是推送的 JSON 内容，其中 "content" 为通知文字。
     */
    @JvmStatic
    fun handlePushMessage(context: Context, id: String?, data: String?) {
        // When data is null or fromJSON rejects it, the call ends with a log line and shows no
        // notification.
        val message = data?.let { PushMessage.fromJSON(it) }
        if (message == null) {
            Logger.warn("yzj-push", "push $id without data")
            return
        }
        val intent = Intent(context, HomeMainFragmentActivity::class.java)
        PushMessage.helpPutIntentExtra(intent, message)
        // When id is null, data is hashed instead; masking with 0x7fffffff keeps the id
        // non-negative, so a hash of -1 becomes 2147483647.
        NotificationHelper.getInstance().showNotification(context, getNotificationId(id ?: data),
            R.drawable.notify_small_icon, R.drawable.notify_small_icon,
            JSONObject(message.json).optString("content"), intent, null)
    }

    /** 把本设备登记到服务端，以便服务端向其推送；token 是推送通道发给本设备的 token。 */
    @JvmStatic
    fun registerPushToken(context: Context, token: String = "") {
        val request = DeviceTokenRequest()
        request.setDeviceId(DeviceIdManager.getInstance().getDeviceId())
        // When no token is passed, as in PushManager.register, the request carries an empty token.
        request.setDeviceToken(token)
        request.setPhoneModel(Build.MODEL)
        // The token type is always sent as "fcm", whichever channel supplied the token.
        request.setDeviceTokenType("fcm")
        RequestSender.send(request, RecommendResponse())
    }
}
