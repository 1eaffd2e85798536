/*
 * Handles the getTicket bridge call. It takes the app id from the request's params and falls back
 * to the handler's own appId, failing at once when neither is set. Otherwise it marks the response
 * async, sends a TicketRequest through RequestSender and answers the page from the callback: the
 * ticket on success, or code 13402 with a failure message.
 */
package app.jsbridge

import android.app.Activity
import com.HBIS.yzj.R
import com.dornemex.eas.eclite.support.net.BaseOpenResponse
import com.dornemex.eas.eclite.support.net.RequestSender
import com.dornemex.emp.net.message.mcloud.TicketRequest
import com.dornemex.emp.net.message.mcloud.TicketResponse
import app.util.ResourceUtils
import callback.ResponseCallback
import jsbridge.JsRequest
import jsbridge.JsResponse
import org.json.JSONObject

/** getTicket: the light app's ticket for the signed-in user, without asking the user again. */
class GetTicketOperation(activity: Activity?, vararg args: Any?) : BaseBridgeHandler(activity, *args) {

    override fun handle(req: JsRequest, resp: JsResponse) {
        super.handle(req, resp)
        // An empty "appId" param counts as absent, so {"appId":""} falls back to this.appId.
        val appId = req.params?.optString("appId")?.takeIf { it.isNotEmpty() } ?: this.appId
        if (appId.isNullOrEmpty()) {
            resp.fail(ResourceUtils.getString(R.string.js_bridge_2))
            return
        }
        // The answer comes later from the request callback, not when handle returns.
        resp.isAsync = true
        val request = TicketRequest()
        request.setAppId(appId)
        RequestSender.send(request, TicketResponse(), object : ResponseCallback<BaseOpenResponse>() {
            override fun onResponse(response: BaseOpenResponse) {
                if (response.isOk) {
                    resp.success(JSONObject().put("ticket", (response as TicketResponse).ticket))
                } else {
                    resp.setCode(13402)
                    resp.fail(ResourceUtils.getString(R.string.get_ticket_fail))
                }
            }
        })
    }
}
