/*
 * Returns three theme colours to the page as #RRGGBB strings inside a style object. Unlike the
 * other operations shown, it extends BaseOperation and never calls super.handle. It reads the
 * colours straight from the activity's resources.
 */
package app.jsbridge

import android.app.Activity
import jsbridge.JsRequest
import jsbridge.JsResponse
import com.HBIS.yzj.R
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation
import org.json.JSONException
import org.json.JSONObject

class ThemeColorsOperation(activity: Activity?, vararg callbacks: Any) : BaseOperation(activity, *callbacks) {
    @Throws(JSONException::class)
    override fun handle(req: JsRequest, resp: JsResponse) {
        resp.setAsync(true)
        val fc18: Int = activity.getResources().getColor(R.color.theme_fc18)
        val fc31: Int = activity.getResources().getColor(R.color.fc31)
        val fc32: Int = activity.getResources().getColor(R.color.fc32)

        val response = JSONObject()
        val responseData = JSONObject()
        // the first two hex digits are the alpha channel and are dropped
        responseData.putOpt("FC18", "#" + Integer.toHexString(fc18).uppercase().subSequence(2, Integer.toHexString(fc18).uppercase().length))
        responseData.putOpt("FC31", "#" + Integer.toHexString(fc31).uppercase().subSequence(2, Integer.toHexString(fc31).uppercase().length))
        responseData.putOpt("FC32", "#" + Integer.toHexString(fc32).uppercase().subSequence(2, Integer.toHexString(fc32).uppercase().length))
        response.put("style", responseData)
        resp.sendResult(response, true)
    }

    companion object
}
