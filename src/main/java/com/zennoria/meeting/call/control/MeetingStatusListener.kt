package com.zennoria.meeting.call.control

/**
 * Hears the status messages of one room (meetingId) that the room's signalling brings
 * (LiveMsgProcessor.process): any change of a scope of the room, and a shared file deleted.
 */
open class MeetingStatusListener(val meetingId: String?) {
    open fun onMeetingStatusChanged(meetingId: String?, scope: String?, success: Boolean, msg: String?) {
    }

    open fun onShareFileDeleted(meetingId: String?, scope: String?, shareId: String?, tag: String?) {
    }
}
