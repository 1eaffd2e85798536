/*
 * Handles the answer to a transfer-and-quit request: it reports the host handover, then leaves the
 * meeting.
 */
package com.zennoria.meeting.call.ui.transfer

import com.galvonex.meeting.common.request.StringRequest
import com.zennoria.meeting.call.helper.LiveMsgProcessor

internal class RefreshAfterTransferCallback : StringRequest() {

    override fun onResponse(json: String?) {
        super.onResponse(json)

        //发送转主指令之后.
        //退出会议
        LiveMsgProcessor.getInstance().onHostTransferred()
        // setUserExit(true) runs before exitMeeting is called on the value it returns; the json
        // body is not inspected.
        LiveMsgProcessor.getInstance().setUserExit(true).exitMeeting()
    }
}
