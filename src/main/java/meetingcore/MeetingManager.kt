package meetingcore

import log.Logger

/**
 * Holds the meeting engine while a meeting or a call screen is up. There is no media engine in
 * this build (MeetingSdkManager), so releasing frees nothing but is logged.
 */
class MeetingManager private constructor() {

    fun release() {
        Logger.info("meeting", "meeting engine released")
    }

    companion object {
        private val INSTANCE = MeetingManager()

        @JvmStatic
        fun getInstance(): MeetingManager = INSTANCE
    }
}
