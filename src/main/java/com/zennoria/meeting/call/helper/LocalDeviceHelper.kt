package com.zennoria.meeting.call.helper

/**
 * This device's part in the meeting entered: whether its camera, mike and screen share are on.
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

    /** The mike is closed for a share: the share is no longer this device's. */
    fun resetShareState() {
        isScreenOn = false
    }
}
