/*
 * Base class for push-command delegates that recognizes only the LiveMsg command type and forwards
 * its JSON text to the shared LiveMsgProcessor. The direct and full push entry points both funnel
 * into one private parser, so either transport is handled the same way. Any other type returns
 * false and is not processed.
 */
package com.zennoria.meeting.call.delegate

import android.text.TextUtils
import com.galvonex.delegate.IDirectPushCmdDelegate
import com.galvonex.delegate.IFullPushCmdDelegate
import com.zennoria.meeting.call.helper.LiveMsgProcessor
import org.json.JSONObject

/**
 * 推送的虚拟群消息处理类
 * LiveMsg 直播消息
 */
abstract class AbsPushCmdDelegate :
        IDirectPushCmdDelegate,
        IFullPushCmdDelegate {

    private fun parse(
            type: String,
            jsonObjectStr: String
    ): Boolean {
        // TextUtils.equals is null-safe but case-sensitive, so "livemsg" does not match and
        // returns false.
        return when (TextUtils.equals(type, "LiveMsg")) {
            true -> {
                LiveMsgProcessor.getInstance().process(jsonObjectStr)
                true
            }
            false -> {
                false
            }
        }
    }

    /**
     * The JSONObject is serialized back to text so both entry points share the same string-based
     * parser.
     */
    override fun parseDirectPushCmd(type: String, jsonObject: JSONObject): Boolean =
        parse(
            type,
            jsonObject.toString()
        )

    override fun parseFullPushCmd(type: String, jsonObjectStr: String): Boolean =
        parse(
            type,
            jsonObjectStr
        )
}
