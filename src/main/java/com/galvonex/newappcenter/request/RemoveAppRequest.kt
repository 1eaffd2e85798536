/*
 * Removes one app by sending its appId as the only parameter. The reply body is ignored, so parse
 * always returns null and success is signalled only by the request finishing.
 */
package com.galvonex.newappcenter.request

import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request

/**
 * 删除应用
 */
class RemoveAppRequest(private val appId: String, listener: Response.ResponseListener<Void?>)
    : Request<Void?>(1, UrlUtils.buildDefaultUrl("/gateway/appservice/manage/removeApp"), listener) {

    override fun getParams(): Map<String, String> {
        return mapOf("appId" to appId)
    }

    override fun parse(result: String): Void? = null
}
