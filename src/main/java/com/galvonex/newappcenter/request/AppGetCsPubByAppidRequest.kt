/*
 * Sends appId and type as a JSON body and reads the answer into a CsPubAppInfo. Text that is not a
 * JSON object becomes a ParseException that wraps the cause.
 */
package com.galvonex.newappcenter.request

import com.melvenix.android.util.UrlUtils
import com.dornemex.eas.eclite.model.CsPubAppInfo
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONObject

/**
 * 获取应用的客服公众号信息
 */
class AppGetCsPubByAppidRequest(listener: Response.ResponseListener<CsPubAppInfo>?)
    : PureJSONRequest<CsPubAppInfo>(UrlUtils.buildDefaultUrl("/openaccess/lightapp/getCsPubByAppId"), listener) {

    @JvmField
    var appId: String? = null

    @JvmField
    var type: String? = null

    /**
     * putOpt skips a null value, so an unset appId or type leaves its key out instead of sending
     * null.
     */
    override fun getPureJSON(): String {
        return JSONObject().apply {
            putOpt("appId", appId)
            putOpt("type", type)
        }.toString()
    }

    override fun parse(result: String): CsPubAppInfo {
        try {
            val json = JSONObject(result)
            // Missing keys read as 0 or false, or as null for the two string fields.
            return CsPubAppInfo().apply {
                fUseService = json.optInt("fUseService")
                fSerPubID = json.optString("fSerPubID", null)
                eventData = json.optString("eventData", null)
                fConfig = json.optBoolean("fConfig")
            }
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }
}
