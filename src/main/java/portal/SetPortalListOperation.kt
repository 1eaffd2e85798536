/*
 * Handles the setPortalList bridge call. The request's params are parsed with Gson into
 * SetPortalListData and passed to the PortalListCallback, and the list header follows when the
 * params carry one.
 */
package portal

import android.app.Activity
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.TypedBridgeOperation
import com.galvonex.portal.js.operation.SetPortalListData
import jsbridge.JsRequest
import jsbridge.JsResponse
import util.GsonHolder

/**
 * JS setPortalList: the portal page hands the workbench the portals the user can switch to.
 */
class SetPortalListOperation(
        activity: Activity,
        vararg args: Any?
) : TypedBridgeOperation<PortalListCallback>(activity, *args) {

    override fun handleResult(req: JsRequest, resp: JsResponse, callback: PortalListCallback) {
        val params = req.params
        // Without params the call fails and the callback is not called.
        if (params == null) {
            resp.success = false
            return
        }
        val data = GsonHolder.getGson().fromJson(params.toString(), SetPortalListData::class.java)
        callback.onSetPortalList(data)
        // The key is checked with has() so a missing header makes no onSetListHeader call, while a
        // present one, even an empty one, is passed on.
        if (params.has("listHeader")) {
            callback.onSetListHeader(params.optString("listHeader"))
        }
    }

    override fun getResultClass(): Class<PortalListCallback> = PortalListCallback::class.java
}
