/*
 * Lets a JS page pick job positions. handle copies the request options into a SelJobPosJsOpParam,
 * marks the response async, and launches JobPositionSelectActivity with request code 100 on the UI
 * thread. onActivityResult answers that same code. A confirmed pick returns the "selected" array
 * parsed from the "result" extra; any other result fails with an empty message.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation

import android.app.Activity
import android.content.Intent
import com.galvonex.contact.jobposition.JobPositionSelectActivity
import jsbridge.SelJobPosJsOpParam as JobPositionSelectParams
import jsbridge.JsRequest
import jsbridge.JsResponse
import org.json.JSONArray
import org.json.JSONObject
import ui.web.ActivityResultListener

class SelectJobPositionOperation(activity: Activity?, vararg callbacks: Any) :
    BaseOperation(activity, *callbacks), ActivityResultListener {
    companion object {
        private fun launchJobPositionSelect(operation: SelectJobPositionOperation, params: JobPositionSelectParams) {
            JobPositionSelectActivity.start(
                operation.mActivity,
                100,
                params
            )
        }
    }

    override fun handle(req: JsRequest, resp: JsResponse) {
        resp.isAsync = true
        val params = JobPositionSelectParams()
        // Defaults: multi-select is on, while hideOrg and disablePost are off. The JS key
        // "disablePost" sets isDisablePost.
        params.isMulti = req.params.optBoolean("isMulti", true)
        params.selected = req.params.optString("selected")
        params.hideOrg = req.params.optBoolean("hideOrg", false)
        params.orgIdList = req.params.optString("orgIdList")
        params.isDisablePost = req.params.optBoolean("disablePost", false)
        runOnUi { launchJobPositionSelect(this, params) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
        // Any result other than a confirmed selection is reported as a failure
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val returnData = JSONObject()
            // A missing or malformed "result" extra lands in the catch, so the page receives an
            // empty array instead of an error.
            val selected = try {
                JSONArray(intent?.getStringExtra("result"))
            } catch (e: Exception) {
                JSONArray()
            }
            returnData.put("selected", selected)
            jsResponse.success(returnData)
        } else if (requestCode == 100) {
            jsResponse.fail("")
        }
        // false is returned even after a code-100 result has been answered.
        return false
    }
}
