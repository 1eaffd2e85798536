package app.service.api

/** Tells whether audio or video is playing or recording, e.g. in a call. */
interface MediaStateProvider {
    fun isUsingMedia(): Boolean
}
