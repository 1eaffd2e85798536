/*
 * Handles miniapp.checkUpdate. The app id is picked as in the ticket call: a non-empty appId
 * param, else the handler's own, else an immediate failure. With an id it marks the response
 * async, builds a MiniAppCheckRequest whose listener answers the page, sets the id on it and sends
 * it through NetManager.
 */
package app.jsbridge

import android.app.Activity
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import com.galvonex.web.miniapp.data.MiniAppRemoteData
import com.galvonex.web.miniapp.source.remote.MiniAppCheckRequest
import jsbridge.JsRequest
import jsbridge.JsResponse
import org.json.JSONObject
import util.GsonHolder

/**
 * miniapp.checkUpdate: asks the server for the latest package of the mini app; the page gets the
 * server's answer and may relaunch (miniapp.checkUpdate.action) to take it.
 */
class MiniappCheckUpdateOperation(activity: Activity?, vararg args: Any?) : BaseBridgeHandler(activity, *args) {

    override fun handle(req: JsRequest, resp: JsResponse) {
        super.handle(req, resp)
        val appId = req.params?.optString("appId")?.takeIf { it.isNotEmpty() } ?: this.appId
        if (appId.isNullOrEmpty()) {
            resp.fail("appId is empty!")
            return
        }
        resp.isAsync = true
        val request = MiniAppCheckRequest(object : Response.ResponseListener<MiniAppRemoteData>() {
            override fun onSuccess(data: MiniAppRemoteData?) {
                // The server data goes through the shared Gson into a JSON string and back into a
                // JSONObject, so the page gets the data's fields as plain JSON.
                resp.success(JSONObject(GsonHolder.getGson().toJson(data)))
            }

            override fun onFail(e: NetworkException) {
                // The page sees the network error's own code and message.
                resp.setErrorCode(e.errorCode)
                resp.fail(e.errorMessage)
            }
        })
        request.appId = appId
        NetManager.getInstance().sendRequest(request)
    }
}
