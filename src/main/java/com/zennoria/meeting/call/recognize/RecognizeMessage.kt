package com.zennoria.meeting.call.recognize

/**
 * A speech-recognition (subtitle) message of a meeting.
 */
class RecognizeMessage {
    /** One recognized piece of speech: who spoke (id and avatar) and the text. */
    data class RecognizeData(
        val userId: String?,
        val avatar: String?,
        val allText: String?,
    )
}
