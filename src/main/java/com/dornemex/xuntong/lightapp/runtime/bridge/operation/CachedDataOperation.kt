/*
 * Reads the JSON object stored in team config under "colleague_data_json" and returns only the
 * top-level fields named in the request's "keys" array, replying asynchronously. A missing request
 * or params is rejected with a parameter error. An empty stored value is rejected with a no-data
 * error.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation

import android.app.Activity
import com.HBIS.yzj.R
import app.prefs.TeamConfig
import app.util.ResourceUtils
import app.util.StringUtils3
import jsbridge.JsRequest
import jsbridge.JsResponse
import org.json.JSONObject

/**
 * description: 获取缓存数据
 */
class CachedDataOperation(activity: Activity?, vararg callbacks: Any?) :
    ActivityBridgeOperation(activity, *callbacks) {

    override fun handle(request: JsRequest?, resp: JsResponse) {
        resp.setAsync(true)

        val param = request?.params
        if (param == null) {
            resp.setSuccess(false)
            resp.sendErrorMessage(ResourceUtils.getString(R.string.analyse_params_error))
            return
        }

        // Empty strings are dropped, and a missing or non-array "keys" leaves the list empty.
        val keys = arrayListOf<String>()
        if (param.has("keys")) {
            val jsArray = param.optJSONArray("keys")
            if (jsArray != null) {
                for (i in 0 until jsArray.length()) {
                    val key = jsArray.optString(i)
                    if (!StringUtils3.isEmpty(key)) {
                        keys.add(key)
                    }
                }
            }
        }

        val json = TeamConfig.getString("colleague_data_json")
        val result = JSONObject()
        if (!StringUtils3.isEmpty(json)) {
            val fullObj = JSONObject(json)
            // With no keys the reply is still a success carrying an empty object; keys absent from
            // the stored object are skipped, e.g. keys [a, x] over {a:1,b:2} yields {a:1}.
            if (!ResourceUtils.isEmpty(keys)) {
                for (key in keys) {
                    fullObj.opt(key)?.let { result.putOpt(key, it) }
                }
            }
            resp.sendSuccess(result, true)
        } else {
            resp.setSuccess(false)
            resp.sendErrorMessage(ResourceUtils.getString(R.string.no_data))
        }
    }
}
