package portal

import android.app.Activity
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.TypedBridgeOperation
import com.galvonex.portal.PortalConfigHelper
import com.galvonex.portal.js.PortalBean
import jsbridge.JsRequest
import jsbridge.JsResponse

/**
 * JS changePortal: the portal page switched to another portal (id); the workbench remembers it
 * as the last portal.
 */
class ChangePortalOperation(
        activity: Activity,
        vararg args: Any?
) : TypedBridgeOperation<PortalListCallback>(activity, *args) {

    override fun handleResult(req: JsRequest, resp: JsResponse, callback: PortalListCallback) {
        val id = req.params?.optString("id")
        if (id.isNullOrEmpty()) {
            resp.success = false
            return
        }
        PortalConfigHelper.saveLastPortal(PortalBean.createNormalBean(id))
    }

    override fun getResultClass(): Class<PortalListCallback> = PortalListCallback::class.java
}
