/*
 * Sends the localized web-setting text to the given group with a GardaVexDevSupport payload whose
 * SupportParams is "webSetting". Both the typed command and the action-sheet item in
 * DevCommandHelper call it.
 */
package com.galvonex.im.dev

import com.HBIS.yzj.R
import app.util.ResourceUtils
import gardavex.message.GardaVexMessenger

object DevWebSettingHelper {

    fun sendWebSettingCommand(groupId: String) {
        val content =
            ResourceUtils.getString(R.string.im_msg_dev_web_send)
        GardaVexMessenger.sendToGroup(
            groupId,
            content,
            GardaVexDevSupport(
                res = GardaVexDevSupport.SupportParams("webSetting")
            )
        )
    }
}
