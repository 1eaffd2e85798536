/*
 * Holds one meeting search hit, and @Keep stops shrinking from renaming the fields that Gson
 * fills.
 */
package com.galvonex.search.entity

import androidx.annotation.Keep

@Keep
internal data class MeetingSearchBean(
    val id : String?,
    val meetingName: String?,
    val initiatorName : String?,
    val url: String?,
    val startTime : Long,
    val endTime : Long,
)
