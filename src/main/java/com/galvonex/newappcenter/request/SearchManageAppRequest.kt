/*
 * Searches the apps the user manages. It sends the keyword together with a fixed type parameter,
 * and maps each element of the reply's JSON array to an AppEntity.
 */
package com.galvonex.newappcenter.request

import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request
import com.galvonex.room.appcenter.AppEntity
import org.json.JSONArray

/**
 * 搜索管理的应用
 */
class SearchManageAppRequest(listener: Response.ResponseListener<List<AppEntity>>)
    : Request<List<AppEntity>>(1, UrlUtils.buildDefaultUrl("/gateway/appservice/search/searchManageApp"), listener) {

    /**
     * Read only by getParams, so it must be assigned before the request is sent; if it is left
     * unset, an empty key is sent.
     */
    var keyword = ""

    /**
     * An empty array gives an empty list. A non-object element throws from getJSONObject, which
     * becomes a ParseException.
     */
    override fun parse(dataJsonStr: String): List<AppEntity> {
        try {
            val jsonArray = JSONArray(dataJsonStr)
            val apps = mutableListOf<AppEntity>()
            for (i in 0 until jsonArray.length()) {
                val jsonObj = jsonArray.getJSONObject(i)
                apps.add(AppEntity.fromJson(jsonObj))
            }

            return apps
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }

    override fun getParams(): Map<String, String> {
        // "type" is always the constant "0". Only "key" changes between calls.
        return mapOf("key" to keyword, "type" to "0")
    }
}
