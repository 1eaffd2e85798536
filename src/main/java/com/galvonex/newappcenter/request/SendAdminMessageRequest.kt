/*
 * Sends eid, type and userName as request parameters; the body of the answer is not read.
 */
package com.galvonex.newappcenter.request

import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request

/**
 * 给管理员发送消息
 */
class SendAdminMessageRequest(listener: Response.ResponseListener<Void>?)
    : Request<Void>(1, UrlUtils.buildDefaultUrl("/gateway/appservice/app/sendAdminMessage"), listener) {

    var eid: String? = null
    var type: String? = null
    var userName: String? = null

    /**
     * An unset field is sent as an empty string, so all three keys are always present.
     */
    override fun getParams(): Map<String, String> {
        return mapOf("eid" to (eid ?: ""), "type" to (type ?: ""), "userName" to (userName ?: ""))
    }

    override fun parse(result: String): Void? = null
}
