/*
 * Requests the role group list with an empty JSON object as its body and hands the listener the
 * reply as a JSONArray.
 */
package com.galvonex.request

import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 获取角色组列表
 */
class GetRoleGroupsRequest(listener: Response.ResponseListener<JSONArray>?) : PureJSONRequest<JSONArray>(UrlUtils.buildDefaultUrl("/openapi/client/v1/msgassist/role/getRoleGroups.json"), listener) {
    @Throws(JSONException::class)
    override fun getPureJSON(): String {
        return JSONObject().toString()
    }

    @Throws(ParseException::class)
    override fun parse(result: String): JSONArray {
        // The reply must be a top-level array: [{...}] parses, while an object such as {} fails
        // and is rethrown as the SDK ParseException.
        try {
            return JSONArray(result)
        }catch (ex: Exception) {
            throw com.galvonex.networksdk.exception.ParseException(ex)
        }
    }
}
