/*
 * Fetches one app's details. getPureJSON sends only the appId as a JSON body to the light-app info
 * endpoint, and parse turns the reply string into an AppEntity.
 */
package com.galvonex.newappcenter.request

import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.galvonex.room.appcenter.AppEntity
import org.json.JSONObject

/**
 * 获取应用信息
 */
class GetAppInfoRequest(private val appId: String, listener: Response.ResponseListener<AppEntity>?) :
    PureJSONRequest<AppEntity>(
        UrlUtils.buildDefaultUrl("/openaccess/lightapp/getLightInfo"),
        listener
    ) {

    override fun getPureJSON(): String {
        return JSONObject().apply {
            put("appId", appId)
        }.toString()
    }

    /**
     * Any failure becomes a ParseException, whether the text is not a JSON object or
     * AppEntity.fromJson rejects it, so callers of parse only have to handle that one type.
     */
    override fun parse(result: String): AppEntity {
        return try {
            AppEntity.fromJson(JSONObject(result))
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }
}
