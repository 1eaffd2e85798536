/*
 * Searches the user's apps by keyword. The keyword is sent as the "key" parameter, and the JSON
 * array in the reply is turned into AppEntity objects.
 */
package com.galvonex.newappcenter.request

import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request
import com.galvonex.room.appcenter.AppEntity
import org.json.JSONArray

/**
 * 搜索应用
 */
class SearchAppRequest(listener: Response.ResponseListener<List<AppEntity>>)
    : Request<List<AppEntity>>(1, UrlUtils.buildDefaultUrl("/gateway/appservice/search/userApp"), listener) {

    /**
     * Must be set before the request is sent; if it is left unset, "key" goes out as an empty
     * string.
     */
    var keyword = ""

    /**
     * The list is sized to the array length up front. Any JSON or fromJson error becomes a
     * ParseException.
     */
    override fun parse(dataJsonStr: String?): List<AppEntity> {
        try {
            val jsonArr = JSONArray(dataJsonStr)
            val apps = java.util.ArrayList<AppEntity>(jsonArr.length())
            for (i in 0 until jsonArr.length()) {
                val jsonObj = jsonArr.getJSONObject(i)
                apps.add(AppEntity.fromJson(jsonObj))
            }
            return apps
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }

    override fun getParams(): Map<String, String> {
        return mapOf("key" to keyword)
    }
}
