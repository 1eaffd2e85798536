/*
 * Receives Firebase Cloud Messaging events and passes them to PushUtils. For each message, the
 * pushId and pushData entries are read from the data map and handed on; a missing key gives null.
 * A refreshed token is registered only when the push switch, the FCM-enabled flag and FCM support
 * all allow it.
 */
package com.melvenix.android.ui.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.galvonex.startup.YzjApplication
import fcm.FcmUtil
import log.Logger
import extgroup.ExtGroupSwitch

class YzjFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Logger.log("fcm", "YzjFirebaseMessagingService onMessageReceived, data = ${remoteMessage.data}")
        val id = remoteMessage.data["pushId"]
        val data = remoteMessage.data["pushData"]
        PushUtils.handlePushMessage(YzjApplication.getAppContext(), id, data)
    }

    override fun onNewToken(token: String) {
        Logger.log("fcm", "YzjFirebaseMessagingService onNewToken, Refreshed token received")
        // The new token is registered only when all three checks pass.
        if (ExtGroupSwitch.shouldRegisterPush() && FcmUtil.isFcmPushEnabled() && FcmUtil.isFcmSupported) {
            PushUtils.registerPushToken(YzjApplication.getAppContext(), token)
        }
    }
}
