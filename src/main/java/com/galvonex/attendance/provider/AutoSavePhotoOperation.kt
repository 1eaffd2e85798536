/*
 * Answers a JS bridge call that reads or sets the AttendanceHelper sync-clock-photo-album flag.
 * Type 0 reports the flag. Type 1 stores the given turnOn value and reports it back. Any other
 * type is rejected, and each success reply holds only a turnOn boolean.
 */
package com.galvonex.attendance.provider

import android.app.Activity
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ActivityBridgeOperation
import com.galvonex.attendance.util.AttendanceHelper
import jsbridge.JsRequest
import jsbridge.JsResponse
import org.json.JSONObject

class AutoSavePhotoOperation(activity: Activity?, vararg callbacks: Any?) :
    ActivityBridgeOperation(activity, *callbacks) {

    companion object {

    }

    override fun handleRequest(jsRequest: JsRequest?, response: JsResponse?) {
        // When params are null, no reply of any kind is sent.
        jsRequest?.params?.let { params ->
            response?.keepAlive(true)
            // A missing type falls back to 0, so such a request is handled as a status query.
            val type = params.optInt("type", 0)
            when (type) {
                0 -> {
                    //返回获取数据
                    response?.success(buildStatusJson())
                }

                1 -> {
                    val turnOn = params.optBoolean("turnOn", false)
                    // optBoolean gives false when the key is absent, so without this check a
                    // request lacking turnOn would switch the flag off.
                    if (!params.has("turnOn")) {
                        response?.error("without turnOn key")
                        return
                    }
                    //设置数据
                    AttendanceHelper.setSyncClockPhotoAlbum(turnOn)
                    response?.success(buildStatusJson())
                }
                else -> {
                    response?.error("Unsupported type")
                }
            }
        }
    }

    /**
     * 构建当前开关状态json
     */
    private fun buildStatusJson(): JSONObject {
        val result = JSONObject()
        result.put("turnOn", AttendanceHelper.isSyncClockPhotoAlbum())
        return result
    }
}
