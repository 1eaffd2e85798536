/*
 * Handles sendMsg scheme URIs by reading a JSON params query parameter and sending its content
 * field as text. The text is sent only when the current activity is a ChatActivity.
 */
package com.galvonex.schemeparsers

import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.didi.drouter.annotation.Service
import com.galvonex.delegate.INormalSchemeDelegate
import com.galvonex.im.chat.ui.ChatActivity
import util.StringUtils2

@Service(function = [INormalSchemeDelegate::class])
class SendMessageWithinChatActivitySchemeParser : INormalSchemeDelegate {
    override fun parseNormalScheme(fragmentActivity: FragmentActivity, uri: Uri): Boolean {
        //格式：host为sendMsg，参数params中包含字段content
        if (TextUtils.equals(uri.host, "sendMsg")) {
            val paramsj = StringUtils2.nullIfBlank(uri.getQueryParameter("params"))
            // Only a missing params value returns false; any other sendMsg URI is reported as
            // handled.
            if (paramsj == null) return false
            fragmentActivity.let {
                if (it is ChatActivity) {
                    // If content is missing, or the activity is not a ChatActivity, nothing is
                    // sent, but the method still returns true.
                    val content = StringUtils2.optJsonString(paramsj, "content") ?: return@let
                    it.sendText(content)
                }
            }
            return true
        } else {
            return false
        }
    }
}
