/*
 * Handles a synchronous request: type relaunch resets the shared task callback, any other type
 * does nothing here, and missing params fail the response.
 */
package app.jsbridge

import android.app.Activity
import jsbridge.JsRequest
import jsbridge.JsResponse

class RelaunchOperation(activity: Activity?, vararg callbacks: Any?) : BaseBridgeHandler(activity, *callbacks) {
    override fun handle(req: JsRequest, resp: JsResponse) {
        resp.setAsync(false)
        super.handle(req, resp)

        val param = req.params

        if (param == null) {
            resp.fail("check update task action fail,request param is null!")
            return
        }

        val actionType = param.optString("type")

        // The match is exact and case-sensitive.
        if ("relaunch" == actionType) {
            taskCallback.reset()
        }
    }

    companion object
}
