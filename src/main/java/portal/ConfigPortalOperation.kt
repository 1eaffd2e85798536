/*
 * A JS bridge operation that reads a portal configuration request and forwards the app-setting
 * options to a ConfigPortalCallback. getResultClass names that callback type, and handleResult
 * receives an implementation of it. PortalStyleOperation shares the interface and drives its other
 * two methods.
 */
package portal

import android.app.Activity
import com.HBIS.yzj.R
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.TypedBridgeOperation
import app.util.ResourceUtils
import console.PortalConsoleHelper
import log.Logger
import jsbridge.JsRequest
import jsbridge.JsResponse

class ConfigPortalOperation(
        activity: Activity,
        vararg args: Any?
) : TypedBridgeOperation<ConfigPortalOperation.ConfigPortalCallback>(activity, *args) {

    interface ConfigPortalCallback {
        fun configAppSetting(showAppSetting: Boolean, appId: String?, urlParam: String?)
        fun setRefreshState(refreshState: PortalRefreshState)
        fun setSpacingColor(spacingColor: String)
    }

    override fun handleResult(req: JsRequest, resp: JsResponse, onConfigPortal: ConfigPortalCallback) {
        PortalConsoleHelper.logConfigPortalJson(req.params, 1)
        val params = req.params
        // Missing params fail the request with a localized parse-error message, and nothing is
        // forwarded.
        if (params == null) {
            resp.success = false
            PortalConsoleHelper.logPortalFormatted(R.string.portal_console_config_portal_response_fail, "params null")
            resp.message = ResourceUtils.getString(R.string.analyse_params_error)
            return
        }
        // Only requests carrying showAppSetting reach the callback; otherwise no response field is
        // set. Absent ids come through as empty strings, and showAppSetting falls back to true
        // when it is not a boolean.
        if (params.has("showAppSetting")) {
            Logger.debug(TAG, params.toString())
            PortalConsoleHelper.logPortalRes(R.string.portal_console_config_portal_response_success)
            onConfigPortal.configAppSetting(
                    params.optBoolean("showAppSetting", true),
                    params.optString("appSettingAppId"),
                    params.optString("appSettingUrlParam")
            )
        }
    }

    override fun getResultClass(): Class<ConfigPortalCallback> {
        return ConfigPortalCallback::class.java
    }

    companion object {
        private const val TAG = "ConfigPortalOperation"
    }
}
