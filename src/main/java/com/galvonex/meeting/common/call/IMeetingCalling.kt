package com.galvonex.meeting.common.call

import androidx.fragment.app.FragmentActivity
import java.io.Serializable

/**
 * An incoming meeting call as the calling screen shows it: who calls (avatar, name, department),
 * the call's title and the text of the decline button; answering joins the meeting, declining
 * tells the meeting server.
 */
interface IMeetingCalling : Serializable {
    val avatar: String?
    val name: String?
    val department: String?
    val title: String?
    val rejectTextResId: Int

    fun accept(activity: FragmentActivity)

    /** Returns whether the decline was handled. */
    fun reject(activity: FragmentActivity?): Boolean
}
