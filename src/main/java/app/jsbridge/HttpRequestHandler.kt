/*
 * Forwards a JS HTTP request to NetManager and passes the outcome back to JS. handleRequest
 * validates the url and builds the body, headers, content type and method. It then sends an
 * HttpChannelRequest that carries the JS-supplied id. HttpResponseCallback replies asynchronously,
 * either with the status, headers and data or with the network error code and message.
 */
package app.jsbridge

import android.app.Activity
import android.text.TextUtils
import util.GsonHolder
import com.google.gson.reflect.TypeToken
import com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp.request.HttpChannelRequest
import com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp.request.RequestParams
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import app.util.StringUtils3
import jsbridge.JsRequest
import jsbridge.JsResponse
import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedHashMap
import java.util.Locale

class HttpRequestHandler(activity: Activity?, vararg params: Any?) :
    BaseBridgeHandler(activity, *params) {
    /**
     * Only "POST" maps to 1, and every other method maps to 0. For example, "put" is uppercased to
     * "PUT" and gets code 0, the same as GET.
     */
    private fun toHttpMethod(method: String): Int {
        val methodCode: Int
        methodCode = if (method == "POST") {
            1 //Request.Method.POST;
        } else if (method == "GET") {
            0 //Request.Method.GET;
        } else {
            0 //Request.Method.GET;
        }
        return methodCode
    }

    override fun handleRequest(request: JsRequest, response: JsResponse) {
        response.setAsync(true)
        super.handleRequest(request, response)
        val param = request.params()
        if (param == null) {
            response.fail("request task fail,request param is null!")
            return
        }
        try {
            val targetUrl = param.optString("url")
            if (TextUtils.isEmpty(targetUrl)) {
                response.fail("request task fail,request url is null!")
                return
            }
            // A non-empty url that is not HTTP is rejected before any network work starts.
            if (!StringUtils3.isHttpUrl(targetUrl)) {
                response.fail("request task fail,illegal http request url!")
                return
            }
            val requestId = param.optString("id")
            val methodStr = param.optString("method", "GET")
            val dataObj = param.optJSONObject("data")
            // data takes the first non-empty form: the optString value, then the object's JSON
            // text, then the array's. When data is an object, it also goes to setParams.
            var data: String? = null
            if (!TextUtils.isEmpty(param.optString("data"))) {
                data = param.optString("data")
            } else if (dataObj != null) {
                data = dataObj.toString()
            } else {
                val array = param.optJSONArray("data")
                if (array != null) {
                    data = array.toString()
                }
            }
            val headerObj = param.optJSONObject("header")
            var header: MutableMap<String, String>? = null
            if (headerObj != null) {
                val headerStr = headerObj.toString()
                // Gson parses the header object into a string map. A missing header becomes an
                // empty LinkedHashMap, so the lookups below never see null.
                header = GsonHolder.getGson().fromJson<MutableMap<String, String>>(
                    headerStr,
                    object : TypeToken<Map<String?, String?>?>() {}.type
                )
            }
            if (null == header) {
                header = LinkedHashMap()
            }
            val upMethod = methodStr.uppercase(Locale.getDefault())
            val httpMethod = toHttpMethod(upMethod)
            val responseJSON = JSONObject()
            val channel = HttpChannelRequest(
                httpMethod,
                targetUrl,
                HttpResponseCallback(
                    responseJSON,
                    response
                )
            )
            channel.setRequestId(requestId)
            channel.setHeader(header)
            if (dataObj != null) {
                channel.setParams(dataObj)
            }
            channel.setData(data)
            // The content type defaults to application/json. Only three exact spellings are
            // checked, so a header named "Content-type" keeps the default.
            var contentType = "application/json"
            if (header["content-type"] != null) {
                contentType = header["content-type"]!!
            } else if (header["Content-Type"] != null) {
                contentType = header["Content-Type"]!!
            } else if (header["CONTENT-TYPE"] != null) {
                contentType = header["CONTENT-TYPE"]!!
            }
            channel.setContentType(contentType)
            NetManager.getInstance().sendRequest(channel)
        } catch (e: JSONException) {
            // JSON errors during setup are answered with an asynchronous fail reply.
            response.replyFail(e.message, true)
        }

    }

    /**
     * On success, fills the JSONObject passed in by handleRequest with statusCode, the headers as
     * an object, and data taken from requestParams.url. On failure, copies the NetworkException
     * code and message into the response before replying.
     */
    class HttpResponseCallback internal constructor(
        private val json: JSONObject,
        private val response: JsResponse
    ) : Response.ResponseListener<RequestParams?>() {
        override fun onSuccess(requestParams: RequestParams?) {
            json.put("statusCode", requestParams!!.statusCode)
            json.put("header", JSONObject(requestParams.headers))
            json.putOpt("data", requestParams.url)
            response.replySuccess(json, true)
        }

        override fun onFail(data: NetworkException) {
            response.setErrorCode(data.errorCode)
            response.setSuccess(false)
            response.setErrorMessage(data.errorMessage)
            response.reply(true)
        }

    }
}
