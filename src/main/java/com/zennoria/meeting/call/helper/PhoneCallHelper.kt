package com.zennoria.meeting.call.helper

import log.Logger

/**
 * State of the phone-style (one-to-one audio) calls: whether the home screen is up. There is no
 * call engine in this build, so declining a call here is only logged; the server hears of it
 * through CallMeetingRequestUtils.
 */
class PhoneCallHelper {
    companion object {
        @Volatile
        private var homeCreated = false

        @JvmStatic
        fun setHomeCreated(created: Boolean) {
            homeCreated = created
        }

        @JvmStatic
        fun reject(roomId: String?) {
            Logger.info("meeting", "phone call rejected: $roomId (home created: $homeCreated)")
        }
    }
}
