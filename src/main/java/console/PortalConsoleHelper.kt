/*
 * Turns portal, JS-bridge, command-update and zip events into text, from string resources or raw
 * values, and hands each one to a single registered ConsoleListener as a ConsoleData; it also
 * writes the text to Logger under one tag. Every public method checks for a listener first, so
 * nothing is formatted, delivered or logged until setListener gets a non-null listener, and
 * passing null turns output off again. The private senders choose the ConsoleType: CACHE for
 * JS-bridge entries, CMD_UPDATE for command updates, and PORTAL for portal, message and info text.
 * The two AppPrefs flags kept here are not consulted by any logging method.
 */
package console

import app.prefs.AppPrefs
import app.res2.StringResources
import com.galvonex.portal.console.ConsoleType
import app.util.ResourceUtils
import log.Logger
import org.json.JSONObject

/**
 * <pre>
 *     desc : console 打印公式
 *     eg : 各种采集打印
 * </pre>
 */
object PortalConsoleHelper {

    /**
     * The only receiver of entries. While it is null, every log call returns before any resource
     * lookup or Logger write.
     */
    private var listener: ConsoleListener? = null

    private const val LOG_PORTAL_PASSWORD_DONE = "app_portal_log_pw_done"
    private const val LOG_PORTAL = "app_portal_log"
    private const val TAG = "PortalConsoleHelper"


    /**
     * This is the shape all private senders share: first the listener callback, then Logger with
     * the same text. The ?. is still needed because a mutable property cannot be smart-cast after
     * the null check.
     */
    private fun logCache(data: String) {
        if (isListenerInvalid()) {
            return
        }
        listener?.onConsole(ConsoleType.CACHE, ConsoleData(ConsoleType.CACHE, data))
        Logger.log(TAG, data)
    }

    private fun logCmdUpdate(data: String) {
        if (isListenerInvalid()) {
            return
        }
        listener?.onConsole(ConsoleType.CMD_UPDATE, ConsoleData(ConsoleType.CMD_UPDATE, data))
        Logger.log(TAG, data)
    }


    private fun logPortal(data: String) {
        if (isListenerInvalid()) {
            return
        }
        listener?.onConsole(ConsoleType.PORTAL, ConsoleData(ConsoleType.PORTAL, data))
        Logger.log(TAG, data)
    }

    /**
     * This uses the same PORTAL type as logPortal and logPortalInfo, so a listener cannot tell
     * these entries apart by type.
     */
    private fun logPortalMessage(data: String) {
        if (isListenerInvalid()) {
            return
        }
        listener?.onConsole(ConsoleType.PORTAL, ConsoleData(ConsoleType.PORTAL, data))
        Logger.log(TAG, data)
    }


    private fun logPortalInfo(data: String) {
        if (isListenerInvalid()) {
            return
        }
        listener?.onConsole(ConsoleType.PORTAL, ConsoleData(ConsoleType.PORTAL, data))
        Logger.log(TAG, data)
    }

    /**
     * The value is printed through its string template, so jsBridge "a" with value 5 gives "a=5",
     * and a null value gives "a=null".
     */
    fun logJsBridgeValue(jsBridge: String, value: Any?) {
        if (isListenerInvalid()) {
            return
        }
        logCache("$jsBridge=$value")
    }

    fun logJsBridgeError(jsBridge: String, stringRes: Int) {
        if (isListenerInvalid()) {
            return
        }
        // The check above skips the resource lookup when no one is listening.
        logCache("$jsBridge error=${ResourceUtils.getString(stringRes)}")
    }

    fun logJsBridgeSuccess(jsBridge: String) {
        if (isListenerInvalid()) {
            return
        }
        logCache("$jsBridge success")
    }

    fun logJsBridgeResult(jsBridge: String, jsonObject: JSONObject) {
        if (isListenerInvalid()) {
            return
        }
        logCache("$jsBridge success=$jsonObject")
    }

    fun logCmdUpdateRes(stringRes: Int) {
        if (isListenerInvalid()) {
            return
        }
        logCmdUpdate(ResourceUtils.getString(stringRes))
    }

    fun logCmdUpdateFormatted(stringResFormat: Int, data: String) {
        if (isListenerInvalid()) {
            return
        }
        logCmdUpdate(ResourceUtils.formatString(stringResFormat, data))
    }

    fun logPortalRes(stringRes: Int) {
        if (isListenerInvalid()) {
            return
        }
        logPortal(ResourceUtils.getString(stringRes))
    }

    fun logPortalFormatted(stringResFormat: Int, data: String) {
        if (isListenerInvalid()) {
            return
        }
        logPortal(ResourceUtils.formatString(stringResFormat, data))
    }

    /**
     * A null jsonObject is shown as "empty data". scene is the first format argument and the JSON
     * text is the second.
     */
    fun logConfigPortalJson(jsonObject: JSONObject?, scene: Int) {
        if (isListenerInvalid()) {
            return
        }
        logPortal(ResourceUtils.formatString(StringResources.portal_console_config_portal_json, scene, jsonObject?.toString()
                ?: "empty data"))
    }

    fun logJsBridgeJson(jsBridge: String, jsonObject: JSONObject) {
        if (isListenerInvalid()) {
            return
        }
        logPortalInfo("$jsBridge json=$jsonObject")
    }

    fun logPortalMessageRes(stringRes: Int) {
        if (isListenerInvalid()) {
            return
        }
        logPortalMessage(ResourceUtils.getString(stringRes))
    }

    fun logPortalMessageFormatted(stringResFormat: Int, value: String) {
        if (isListenerInvalid()) {
            return
        }
        logPortalMessage(ResourceUtils.formatString(stringResFormat, value))
    }

    fun logSetPortalJson(jsonObject: JSONObject?) {
        if (isListenerInvalid()) {
            return
        }
        // As in logConfigPortalJson, a null object becomes "empty data", but it goes out through
        // the message path.
        logPortalMessage(ResourceUtils.formatString(StringResources.portal_console_set_portal_json, jsonObject?.toString()
                ?: "empty data"))
    }

    fun logPortalInfoFormatted(stringResFormat: Int, data: String) {
        if (isListenerInvalid()) {
            return
        }
        logPortalInfo(ResourceUtils.formatString(stringResFormat, data))
    }

    fun logZipStatusRes(appId: String, stringRes: Int) {
        if (isListenerInvalid()) {
            return
        }
        logZip(appId, ResourceUtils.getString(stringRes))
    }

    /**
     * appId appears only in the Logger line, for example "app1,ready". The ConsoleData the
     * listener receives holds just data.
     */
    fun logZip(appId: String, data: String) {
        if (isListenerInvalid()) {
            return
        }
        listener?.onConsole(ConsoleType.ZIP, ConsoleData(ConsoleType.ZIP, data))
        Logger.log(TAG, "$appId,$data")
    }

    fun logZipReady(appId: String, hybridAppDBEntity: Any) {
        if (isListenerInvalid()) {
            return
        }
        // Only toString of the entity is used, so any object is accepted.
        logZip(appId, ResourceUtils.formatString(StringResources.portal_console_zip_ready_load, hybridAppDBEntity.toString()))
    }

    fun logZipResponse(appId: String, data: Any?) {
        if (isListenerInvalid()) {
            return
        }
        // A null response is rendered as "null response".
        logZip(appId, ResourceUtils.formatString(StringResources.portal_console_zip_response, data?.toString()
                ?: "null response"))
    }

    private fun isListenerInvalid(): Boolean {
        if (listener == null) {
            return true
        }
        return false
    }

    /**
     * This replaces any earlier listener. Only one is held, so a second caller displaces the
     * first.
     */
    fun setListener(listener: ConsoleListener?) {
        this.listener = listener
    }

    /**
     * Uses false as the default, though the declared return type is nullable.
     */
    fun getPortalLogPasswordDone(): Boolean? = AppPrefs.getInstance().getBoolOrDefault(LOG_PORTAL_PASSWORD_DONE, false)

    fun setPortalLogPasswordDone() {
        // Only true is ever written here, and no method in this object clears the flag.
        AppPrefs.getInstance().putBoolean(LOG_PORTAL_PASSWORD_DONE, true)
    }

    /**
     * The !! turns a null lookup result into a NullPointerException. The default passed is false.
     */
    var isPortalLogEnabled: Boolean
        get() = AppPrefs.getInstance().getBoolOrDefault(LOG_PORTAL, false)!!
        set(value) {
            AppPrefs.getInstance().putBoolean(LOG_PORTAL, value)
        }

}
