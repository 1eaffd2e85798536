package portal

import android.app.Activity
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.TypedBridgeOperation
import jsbridge.JsRequest
import jsbridge.JsResponse

/**
 * JS hidePortalHeader: the portal page draws its own header, so the workbench hides its one.
 */
class HidePortalHeaderOperation(
        activity: Activity,
        vararg args: Any?
) : TypedBridgeOperation<PortalHeaderCallback>(activity, *args) {

    override fun handleResult(req: JsRequest, resp: JsResponse, callback: PortalHeaderCallback) {
        callback.onShowPortalHeader(false)
    }

    override fun getResultClass(): Class<PortalHeaderCallback> = PortalHeaderCallback::class.java
}
