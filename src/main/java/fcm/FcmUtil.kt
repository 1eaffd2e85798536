/*
 * Answers whether FCM push is supported, counting only result code 0, and whether the feature
 * config turns it on.
 */
package fcm

import com.galvonex.config.FeatureConfigsManager
import com.galvonex.startup.YzjApplication
import log.Logger

object FcmUtil {

    /**
     * FCM 是否支持
     */
    val isFcmSupported: Boolean
        get() {
            // Reruns the check and logs its code on every read of the property.
            val code = d4.c.m().g(YzjApplication.getAppContext())
            Logger.info("fcm", "FcmUtil isSupportFcm, support = " + (code == 0) + ", code = " + code)
            return code == 0
        }

    /**
     * FCM push 的开关，默认是关
     */
    fun isFcmPushEnabled(): Boolean {
        return FeatureConfigsManager.getInstance().getBoolean("enableFcmPush", false)
    }
}
