package com.galvonex.todonoticenew.request

import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.galvonex.todonoticenew.data.TodoNotice
import com.galvonex.todonoticenew.data.TodoNoticeCache
import app.hybrid.MixCloudHosts
import log.Logger
import org.json.JSONObject

class TodoNoticeSelectInfoRequest(private val isFallback: Boolean, appId: String, listener:Response.ResponseListener<TodoNotice>?):
    PureJSONRequest<TodoNotice>(
        if(isFallback) MixCloudHosts.getTransformedHost(appId) + "/workflow/api/v1/flowcenter/getFlowCenterCount" else UrlUtils.buildDefaultUrl("openapi/client/v1/newtodo/mobile/v1/getNewestTodoInfo"),
        listener) {
    override fun getPureJSON(): String {
        Logger.debug("todo", "TodoNoticeSelectInfoRequest\uff1a$url")
        // The body is always an empty JSON object; only the URL chosen in the constructor decides
        // what is returned.
        val obj = JSONObject()
        return obj.toString()
    }

    @Throws(ParseException::class)
    override fun parse(result: String): TodoNotice {
        return TodoNoticeCache.updateCache(result, isFallback)
    }
}
