package com.zennoria.meeting.call.helper

/**
 * This user's side of the room entered: whether they are its host or co-host, whether they have applied to
 * the host for the mike, and their consent before their device shares.
 */
class LocalDeviceHelper {

    fun isHost(): Boolean = LiveMsgProcessor.getInstance().meetingCtoModel?.isHost == true

    /** Whether the host made this user a co-host of the room. */
    fun isCoHost(): Boolean = LiveMsgProcessor.getInstance().meetingCtoModel?.isCoHost == true

    /** Applying for the mike goes through the room's attendee actions, which this helper does not hold. */
    fun isApplying(): Boolean = false

    /** Asks this device to share; there is no camera or screen to free here, so it agrees. */
    fun confirmShare(callback: (Boolean) -> Unit) {
        callback(true)
    }
}
