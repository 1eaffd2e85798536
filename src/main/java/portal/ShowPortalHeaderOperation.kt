/*
 * Handles the showPortalHeader bridge call by telling the PortalHeaderCallback to show the header.
 * The request's params are not read, and the response is left unchanged.
 */
package portal

import android.app.Activity
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.TypedBridgeOperation
import jsbridge.JsRequest
import jsbridge.JsResponse

/**
 * JS showPortalHeader: the workbench shows its own header above the portal page.
 */
class ShowPortalHeaderOperation(
        activity: Activity,
        vararg args: Any?
) : TypedBridgeOperation<PortalHeaderCallback>(activity, *args) {

    override fun handleResult(req: JsRequest, resp: JsResponse, callback: PortalHeaderCallback) {
        callback.onShowPortalHeader(true)
    }

    override fun getResultClass(): Class<PortalHeaderCallback> = PortalHeaderCallback::class.java
}
