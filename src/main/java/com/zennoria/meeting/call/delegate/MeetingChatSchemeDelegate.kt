/*
 * Routes meeting links opened from a chat. The generic call link either shows CallDialogFragment
 * or creates a meeting of the requested type, while the audio and live links create those meetings
 * directly. Every creation receives the chat's group and user id from groupChatParams, and unknown
 * hosts return false.
 */
package com.zennoria.meeting.call.delegate

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.didi.drouter.annotation.Service
import com.galvonex.delegate.IChatSchemeDelegate
import com.zennoria.meeting.call.CallDialogFragment
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.unify.AudioCreateMeetingImpl
import com.zennoria.meeting.call.unify.LiveCreateMeetingImpl
import com.zennoria.meeting.call.unify.MeetingTypeJoinPolicy

@Service(function = [IChatSchemeDelegate::class])
class MeetingChatSchemeDelegate : IChatSchemeDelegate {

    /**
     * These values are matched case-sensitively against uri.host in parseChatScheme.
     */
    companion object {
        const val CALL_MEETING = "callmeetingapp"
        //创建语音会议命令
        const val AUDIO_MEETING = "voicemeetingapp"
        //创建直播
        const val LIVE_MEETING = "liveapp"
    }

    override fun parseChatScheme(
            fragmentActivity: FragmentActivity,
            uri: Uri,
            groupChatParams: IChatSchemeDelegate.GroupChatParams
    ): Boolean {
        when (uri.host) {
            CALL_MEETING    -> {
                // toIntOrNull turns both a missing type and a non-numeric one into null, so "abc"
                // opens the dialog just as no type does.
                val type = uri.getQueryParameter("type")?.toIntOrNull()
                return if (type == null) {
                    CallDialogFragment
                        .newInstance(groupChatParams.group, groupChatParams.userId)
                        .show(fragmentActivity.supportFragmentManager, CallDialogFragment.TAG)
                    true
                } else if (MeetingCtoModel.isSupportType(type)) {
                    MeetingTypeJoinPolicy(type)
                        .createFromChat(fragmentActivity, groupChatParams.group, groupChatParams.userId)
                    true
                } else {
                    false
                }
            }
            AUDIO_MEETING   -> {
                // No enabled check runs here; audio and live creation start without consulting the
                // feature switches.
                AudioCreateMeetingImpl().createFromChat(fragmentActivity, groupChatParams.group, groupChatParams.userId)
                return true
            }
            LIVE_MEETING    -> {
                LiveCreateMeetingImpl().createFromChat(fragmentActivity, groupChatParams.group, groupChatParams.userId)
                return true
            }
        }
        return false
    }
}
