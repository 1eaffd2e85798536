/*
 * Handles the createCallMeeting and callMeeting URI hosts. It reads a numeric type from the query,
 * then either creates a meeting through a type-based policy or joins the meeting named by the id
 * parameter, marking the join as coming from a message. Any other host returns false.
 */
package com.zennoria.meeting.call.delegate

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.didi.drouter.annotation.Service
import com.galvonex.delegate.INormalSchemeDelegate
import com.galvonex.meeting.common.join.IJoinMeeting
import com.zennoria.meeting.call.unify.CallJoinMeeting
import com.zennoria.meeting.call.unify.MeetingTypeJoinPolicy

@Service(function = [INormalSchemeDelegate::class])
class CallMeetingNormalSchemeDelegate : INormalSchemeDelegate {

    override fun parseNormalScheme(fragmentActivity: FragmentActivity, uri: Uri): Boolean {
        // A missing type defaults to "1". A non-numeric value such as "abc" prints a stack trace
        // and also leaves type at 1.
        val typeStr = uri.getQueryParameter("type") ?: "1"
        var type = 1
        try {
            type = Integer.parseInt(typeStr)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        when (uri.host) {
            CREATE_CALL_MEETING -> {
                MeetingTypeJoinPolicy(type).createFromUri(fragmentActivity, uri)
                return true
            }

            CALL_MEETING -> {
                val callJoinMeeting = CallJoinMeeting(type)
                // id is null when the query has no id parameter, and it is passed on unchanged.
                callJoinMeeting.join(fragmentActivity, uri.getQueryParameter("id"), IJoinMeeting.FromType.MSG)
                return true
            }
        }
        return false
    }

    private companion object {
        //创建会议命令
        private const val CREATE_CALL_MEETING = "createCallMeeting"
        private const val CALL_MEETING = "callMeeting"
    }
}
