package com.zennoria.meeting.call.helper

/**
 * Constants of the call meetings: the eids (companies) whose people may open the media engine's
 * debugging panels from the room's title. The build's media engine is a stand-in with no
 * parameters to tune, so no company is listed.
 */
object CallMeetingConstants {

    private val DEBUG_EIDS = emptySet<String>()

    fun debugEids(): Set<String> = DEBUG_EIDS
}
