/*
 * Posts a merge id to the merged-message endpoint and parses the JSON list into ChatRecord
 * objects, then post-processes each record in handle before it reaches the listener. A record that
 * carries server original-message info gets its business message converted from that info
 * directly. Otherwise its media part is used: a server descriptor object is serialised back to
 * JSON, and image media of type 2 is rebuilt as a RecMessageItem and converted through
 * MessageRules.
 */
package com.galvonex.im.merge

import com.google.gson.reflect.TypeToken
import com.melvenix.android.domain.ChatRecord
import com.dornemex.eas.eclite.model.RecMessageItem
import com.galvonex.meeting.common.request.ObjectJsonListRequest
import com.galvonex.networksdk.network.Response
import util.GsonHolder
import log.Logger as LogUtil
import rules.MessageRules
import org.json.JSONObject
import timeutil.TimeUtils
import util.StringUtils2

class ChatRecordListRequest(
    listener: Response.ResponseListener<List<ChatRecord>>,
    mergeId: String
) : ObjectJsonListRequest<ChatRecord>(
    StringUtils2.toDefaultUrl("openapi/client/v1/msgassist/message/merge/get.json"),
    listener,
    null,
    object : TypeToken<List<ChatRecord>>() {}
) {

    init {
        addPostJsonParam("mergeId", mergeId)
    }

    // Mutates the parsed records in place and returns the same list.
    override fun handle(response: MutableList<ChatRecord>, extra: String?): MutableList<ChatRecord> {
        LogUtil.log("handle", "ChatRecordListRequest handle : ${Thread.currentThread().name}")
        response.forEach {
            val serverOriginalMsgInfo = it.getServerOriginalMsgInfo()
            if (serverOriginalMsgInfo != null) {
                it.bizOriginalMsgInfo = serverOriginalMsgInfo!!.transMsg()
                // Records that already carry original-message info skip all media handling.
                return@forEach
            }

            // Records with neither original-message info nor media are left unchanged.
            val media = it.media ?: return@forEach
            if (media.serverDescObject != null) {
                val msgMarkBlockDescriptor = GsonHolder.gson().toJson(media.serverDescObject)
                media.msgMarkBlockDescriptor = msgMarkBlockDescriptor
            }
            if (media.type == 2) {
                // 图片消息数据结构转换
                val recMsg = RecMessageItem()
                val params = JSONObject()
                params.putOpt("size", media.size)
                // The file id is the last path segment of imgUrl, so ".../a/b/xyz" gives "xyz"; a
                // null imgUrl adds no key, because putOpt ignores null values.
                params.putOpt("file_id", media.imgUrl?.split("/")?.last())
                params.putOpt("ftype", 1)
                recMsg.paramJson = params.toString()
                recMsg.msgType = 8
                recMsg.ftype = 1
                recMsg.msgId = it.sourceId
                // If the media has no send time, it falls back to the record's formatted
                // updateTime.
                recMsg.sendTime = media.sendTime ?: TimeUtils.formatSendTime(it.updateTime)
                recMsg.content = media.text
                it.bizOriginalMsgInfo = MessageRules.transMsg(recMsg)
            }
        }
        return response
    }
}
