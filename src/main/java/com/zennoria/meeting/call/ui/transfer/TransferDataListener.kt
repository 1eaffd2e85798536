/*
 * Passes attendee-list page updates to TransferHostViewModel: each changed page is pushed into
 * transferLiveData, which the activity observes, and the page's user count is logged.
 */
package com.zennoria.meeting.call.ui.transfer

import com.zennoria.meeting.call.ui.attendee.AttendeeListViewModel
import log.Logger
import app.meeting.attendee.AttendeePageData

internal class TransferDataListener(private val model: TransferHostViewModel) :
    AttendeeListViewModel.AttendeeListListener {
    override fun onPageDataChanged(attendeePageData: AttendeePageData) {
        model.transferLiveData.setValue(attendeePageData)
        Logger.log(model.tag, "transfer:" + attendeePageData.meetingUserStatusModels.size + " ")
    }
}
