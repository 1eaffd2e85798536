/*
 * Asks whether the create role group entry should be shown by posting an empty JSON object and
 * reading one boolean from the reply.
 */
package com.galvonex.request

import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONException
import org.json.JSONObject

/**
 * 是否显示创建角色组入口
 */
class IsShowCreateRoleGroupRequest(listener: Response.ResponseListener<Boolean>)
    : PureJSONRequest<Boolean>(UrlUtils.buildDefaultUrl("/gateway/openorg/api/role/hasRoleTags"), listener) {

    @Throws(com.galvonex.networksdk.exception.ParseException::class)
    override fun parse(result: String): Boolean {
        return try {
            // {"hasRole":true} gives true, {} gives false, and text that does not parse is
            // rethrown as ParseException.
            JSONObject(result).optBoolean("hasRole", false)
        } catch (ex: Exception) {
            throw com.galvonex.networksdk.exception.ParseException(ex)
        }
    }

    @Throws(JSONException::class)
    override fun getPureJSON(): String {
        return JSONObject().toString()
    }
}
