/*
 * Wraps the Countly SDK behind an enabled flag that the public methods check first, so nothing
 * reaches the SDK until setEnabled(true) has been called. init configures the SDK. bindDevice and
 * setUserInfo update the device id and the shared globalLabels map. recordEvent merges those
 * global labels into each event before sending it.
 */
package analytics

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import ly.count.android.sdk.Countly

import log.Logger

object CountlyManager {

    /**
     * Defaults to false; every public method except setEnabled returns early while it is false.
     */
    private var enabled = false
    /**
     * Filled only by setUserInfo and merged into every recorded event; entries stay until a later
     * call overwrites them.
     */
    private val globalLabels = mutableMapOf<String, String>()

    private fun changeDeviceId(eid: String) {
        try {
            var deviceId = Countly.Q().l()
            // The bound device id may carry a suffix after '&'; compare only the part before it
            if (!TextUtils.isEmpty(deviceId) && deviceId.contains("&")) {
                val index = deviceId.indexOf("&")
                if (index > 0) deviceId = deviceId.substring(0, index)
            }
            Logger.write("Countly", "Countly hasBind deviceId:$deviceId")
            // Returns without a switch when eid is empty or equals the bound id. For example, a
            // bound "abc&x" is trimmed to "abc", so eid "abc" changes nothing.
            if (TextUtils.isEmpty(eid) || TextUtils.equals(eid, deviceId)) return
            Countly.Q().c(eid)
            Logger.write("Countly", "Countly change deviceId at:$eid")
        } catch (e: Exception) {
            Logger.write("Countly", "Countly change deviceId occur exception:${e.message}")
        }
    }

    fun init(context: Context, datalyUrl: String, userAgent: String) {
        if (!enabled) return
        Countly.Q().n(context, datalyUrl, "YOUR_COUNTLY_APP_KEY", "00000000000000000000000000000000")
        Countly.Q().j()
        Countly.Q().P(true)
        Countly.Q().K(true)
        Countly.Q().N(false)
        Countly.Q().L(userAgent)
        Countly.Q().M(false)
        Countly.Q().O(true)
    }

    fun bindDevice(eid: String?, userAgent: String) {
        if (!enabled) return
        Countly.Q().L(userAgent)
        eid?.let { changeDeviceId(it) }
    }

    fun recordEvent(eventName: String?, labels: MutableMap<String, String>, count: Int) {
        if (!enabled) {
            Logger.print("######### CountlyManger ENABLE is false ########")
            return
        }
        if (TextUtils.isEmpty(eventName)) {
            Logger.print("######### eventName is null ########")
            return
        }
        // The global labels are written into the caller's map and replace same-named keys, so a
        // caller's own "userId" label loses to the global one.
        labels.putAll(globalLabels)
        val eventLabels = mutableMapOf<String, String>()
        for ((key, label) in labels) {
            if (label != null) eventLabels[key] = label
        }
        try {
            Countly.Q().C(eventName, eventLabels, count)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    fun trackPage(activity: Activity, properties: Map<String, String>?) {
        if (!enabled) return
        Countly.Q().x(activity, properties)
    }

    fun setProperties(properties: Map<String, String>?) {
        if (!enabled) return
        Countly.Q().z(properties)
    }

    fun setUserInfo(userId: String?, eid: String?, teamType: String?) {
        if (!enabled) return
        val map = HashMap<String, String>()
        Countly.G.h(map)
        // A null argument keeps any earlier value rather than clearing it.
        userId?.let { globalLabels["userId"] = it }
        eid?.let { globalLabels["eid"] = it }
        teamType?.let { globalLabels["teamType"] = it }
        Countly.G.f(globalLabels)
        Countly.G.d()
    }

    fun setEnabled(value: Boolean) {
        enabled = value
    }
}
