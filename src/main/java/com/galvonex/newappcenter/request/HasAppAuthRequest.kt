/*
 * Reads the two flags isAppAuth and hasMarketAuth from the answer into an AppAuthInfo.
 */
package com.galvonex.newappcenter.request

import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request
import org.json.JSONObject

/**
 * 查询当前用户是否为应用管理员
 */
class HasAppAuthRequest(listener: Response.ResponseListener<AppAuthInfo>?)
    : Request<HasAppAuthRequest.AppAuthInfo>(1, UrlUtils.buildDefaultUrl("/gateway/appservice/manage/hasAppAuth"), listener) {

    class AppAuthInfo(@JvmField val isAppAuth: Boolean, @JvmField val hasMarketAuth: Boolean)

    /**
     * A missing key reads as false, so an answer without the flags grants nothing. Only text that
     * is not a JSON object fails, as a ParseException around the cause.
     */
    override fun parse(result: String): AppAuthInfo {
        try {
            val json = JSONObject(result)
            return AppAuthInfo(json.optBoolean("isAppAuth"), json.optBoolean("hasMarketAuth"))
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }
}
