/*
 * Handles the reply to a share-file request. For the two listed error codes it shows the server's
 * message through toastMessage and marks the error as handled. On success it marks the file as
 * shared by the current user, posts the share event and sets closeData.
 */
package com.zennoria.meeting.call.ui.file

import com.galvonex.meeting.common.request.StringRequest
import com.galvonex.networksdk.exception.NetworkException
import com.zennoria.meeting.call.helper.LiveMsgProcessor
import meeting.events.MeetingEventPoster

internal class ShareFileCallback(
    private val shareFile: ShareFileCtoModel,
    private val viewModel: ShareFileListViewModel
) : StringRequest() {
    override fun interceptError(e: NetworkException): Boolean {
        // Any other error code falls through to the base class handling.
        if (e.errorCode == 6000003 || e.errorCode == 6000011) {
            viewModel.apply {
                toastMessage.setValue(e.errorMessage)
            }
            return true
        }
        return super.interceptError(e)
    }

    override fun onSuccess(result: String?) {
        super.onSuccess(result)
        // The user id is set before posting, so the event already carries it.
        shareFile.shareUserId = LiveMsgProcessor.getInstance().myUserId
        MeetingEventPoster.postShareFileEvent(shareFile)
        viewModel.apply {
            closeData.value = true
        }
    }
}
