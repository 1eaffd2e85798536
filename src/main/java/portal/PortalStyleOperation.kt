/*
 * A bridge operation that applies portal style settings, a spacing color and a refresh state,
 * through the same callback interface as ConfigPortalOperation. Each key is handled on its own, so
 * a request may set either, both or neither, and a request with no params fails with a parse-error
 * message.
 */
package portal

import android.app.Activity
import com.HBIS.yzj.R
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.TypedBridgeOperation
import app.util.ResourceUtils
import console.PortalConsoleHelper
import jsbridge.JsRequest
import jsbridge.JsResponse
import portal.ConfigPortalOperation.ConfigPortalCallback

class PortalStyleOperation(
        activity: Activity,
        vararg args: Any?
) : TypedBridgeOperation<ConfigPortalCallback>(activity, *args) {

    override fun handleResult(req: JsRequest, resp: JsResponse, onConfigPortal: ConfigPortalCallback) {
        PortalConsoleHelper.logConfigPortalJson(req.params, 2)
        val params = req.params
        if (params == null) {
            resp.success = false
            PortalConsoleHelper.logPortalFormatted(R.string.portal_console_config_portal_response_fail, "params null")
            resp.message = ResourceUtils.getString(R.string.analyse_params_error)
            return
        }
        if (params.has("spacingColor")) {
            val spacingColor = params.optString("spacingColor", "#F6F7F8")
            onConfigPortal.setSpacingColor(spacingColor)
        }
        if (params.has("refresh")) {
            // A refresh value that is not a JSON object is ignored. For example,
            // {"refresh":{"state":1}} yields PortalRefreshState(1, ""), since state defaults to 0
            // and the message to an empty string.
            val refresh = params.optJSONObject("refresh")
            if (refresh != null) {
                val state = refresh.optInt("state", 0)
                val stateMessage = refresh.optString("stateMessage")
                onConfigPortal.setRefreshState(PortalRefreshState(state, stateMessage))
            }
        }
    }

    override fun getResultClass(): Class<ConfigPortalCallback> {
        return ConfigPortalCallback::class.java
    }

    companion object
}
