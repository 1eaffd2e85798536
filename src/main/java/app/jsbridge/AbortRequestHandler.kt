/*
 * Cancels a pending network request from JS by its id and replies synchronously. Missing params or
 * an empty id make the request fail; with a valid id, only the type "abort" reaches
 * NetManager.cancelRequest, and any other type returns without a reply.
 */
package app.jsbridge

import android.app.Activity
import android.text.TextUtils
import com.galvonex.networksdk.network.NetManager
import jsbridge.JsRequest
import jsbridge.JsResponse

class AbortRequestHandler(activity: Activity?, vararg params: Any?) : BaseBridgeHandler(activity, *params) {
    override fun handleRequest(request: JsRequest, response: JsResponse) {
        response.setAsync(false)
        super.handleRequest(request, response)
        val param = request.params()
        if (param == null) {
            response.fail("request task action fail,request param is null!")
            return
        }
        val requestId = param.getString("id")
        if (TextUtils.isEmpty(requestId)) {
            response.fail("request task action fail,request id is empty!")
            return
        }
        // optString gives an empty string when type is absent, so a missing type cancels nothing.
        val abortType = param.optString("type")
        if ("abort" == abortType) {
            NetManager.getInstance().cancelRequest(requestId)
        }
    }
}
