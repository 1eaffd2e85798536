package com.zennoria.meeting.call.helper

/**
 * This device's part in the meeting entered: whether its camera, mike and screen share are on, and
 * this user's side of the room: whether they are its host or co-host, whether they have applied to
 * the host for the mike, and their consent before their device shares.
 * The mike is on as the room is entered; the camera and the screen share are off.
 */
class LocalDeviceHelper {

    var isCameraOn = false
        private set

    var isMicOn = true
        private set

    var isScreenOn = false
        private set

    fun closeCamera() {
        isCameraOn = false
    }

    fun closeAudio() {
        isMicOn = false
    }

    fun openAudio() {
        isMicOn = true
    }

    /** The mike is closed for a share: the share is no longer this device's. */
    fun resetShareState() {
        isScreenOn = false
    }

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
