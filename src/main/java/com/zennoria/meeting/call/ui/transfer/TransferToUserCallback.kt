/*
 * Reports a successful host transfer: after the base success handling, it tells LiveMsgProcessor
 * the stored user id and name.
 */
package com.zennoria.meeting.call.ui.transfer

import com.zennoria.meeting.call.helper.LiveMsgProcessor
import com.zennoria.meeting.call.request.BaseCallRequest

internal class TransferToUserCallback(private val userId: String, private val userName: String) :
    BaseCallRequest() {

    override fun onSuccess() {
        super.onSuccess()
        LiveMsgProcessor.getInstance().transferHostTo(userId, userName)
    }
}
