/*
 * Handles non-chat meeting URIs. createLive and createvoicemeeting start live or audio meeting
 * creation from the URI, while three older commands only show a not-supported toast naming audio
 * or live. Every recognized host returns true, deprecated ones included, so those links count as
 * handled; anything else returns false.
 */
package com.zennoria.meeting.call.delegate

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.didi.drouter.annotation.Service
import com.galvonex.delegate.INormalSchemeDelegate
import com.zennoria.meeting.call.unify.AudioCreateMeetingImpl
import com.zennoria.meeting.call.unify.LiveCreateMeetingImpl
import app.res4.StringIds
import app.util.ResourceUtils
import app.util.ToastUtils
import app.AppContext

@Service(function = [INormalSchemeDelegate::class])
class MeetingNormalSchemeDelegate : INormalSchemeDelegate {


    /**
     * Hosts are matched case-sensitively. createvoicemeeting is also handled by
     * AudioLocalSchemeDelegate, which builds the meeting from JSON rather than from a URI.
     */
    companion object {
        //创建直播命令
        const val CREATE_LIVE = "createLive"

        //语音会议命令，旧命令
        const val DEPRECATED_VOICE = "voiceMeeting"

        //加入语音会议命令，旧命令
        const val DEPRECATED_JOIN_VOICE = "joinvoicemeeting"

        //直播 旧命令
        const val DEPRECATED_LIVE = "live"

        //创建语音会议命令
        const val CREATE_VOICE_MEETING = "createvoicemeeting"

    }


    override fun parseNormalScheme(fragmentActivity: FragmentActivity, uri: Uri): Boolean {
        when (uri.host) {
            //创建直播
            CREATE_LIVE              -> {
                // The whole URI is handed over, so the creator reads any parameters itself.
                LiveCreateMeetingImpl().createFromUri(fragmentActivity, uri)
                return true
            }
            DEPRECATED_VOICE         -> {
                // The toast uses the application context rather than fragmentActivity. The format
                // string receives the audio title as its argument.
                ToastUtils.show(
                        AppContext.get(),
                        ResourceUtils.formatString(StringIds.meeting_toast_not_support, StringIds.meeting_title_audio)
                )
                return true
            }
            //创建语音会议
            CREATE_VOICE_MEETING     -> {
                AudioCreateMeetingImpl().createFromUri(fragmentActivity, uri)
                return true
            }
            DEPRECATED_JOIN_VOICE    -> {
                // Joining by the old command gets the same audio not-supported toast, and no join
                // is attempted.
                ToastUtils.show(
                        AppContext.get(),
                        ResourceUtils.formatString(StringIds.meeting_toast_not_support, StringIds.meeting_title_audio)
                )
                return true
            }
            DEPRECATED_LIVE          -> {
                // The old live command shows the same toast with the live title substituted.
                ToastUtils.show(
                        AppContext.get(),
                        ResourceUtils.formatString(StringIds.meeting_toast_not_support, StringIds.meeting_title_live)
                )
                return true
            }

        }
        // Reached only when uri.host matches none of the five commands, including when the host is
        // null.
        return false
    }
}
