/*
 * Answers a JS request with the team's first and second watermark texts from TeamConfig. It also
 * returns whether the light-app watermark feature flag is on, defaulting to false. Although the
 * response is marked async, handle fills it and finishes it before returning.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation

import android.app.Activity
import app.prefs.TeamConfig
import com.galvonex.config.FeatureConfigsManager
import jsbridge.JsRequest
import jsbridge.JsResponse
import org.json.JSONObject

class WatermarkInfoOperation(activity: Activity) : BaseOperation(activity) {
    companion object {
    }

    override fun handle(req: JsRequest, resp: JsResponse) {
        resp.isAsync = true
        resp.isSuccess = true
        val returnData = JSONObject()
        returnData.apply {
            put("firstWatermark", TeamConfig.getFirstWatermark())
            put("secondWatermark", TeamConfig.getSecondWatermark())
            put("lightAppWaterMarkEnable", FeatureConfigsManager.getInstance().getBoolean("lightAppWaterMarkEnable", false))
        }
        resp.data = returnData
        resp.finish()
    }
}
