/*
 * Offers a voice-call action on a user's profile, shown only while audio meetings are enabled,
 * that starts a unified meeting with that user.
 */
package meeting.call.service

import androidx.fragment.app.FragmentActivity

import com.didi.drouter.annotation.Service
import com.zennoria.meeting.call.CallMeetingHelper

import app.res4.StringIds
import app.service.api.ShareDelegate
import app.service.api.UserInfoActionParams
import app.util.ResourceUtils

/**
 * 用户语音通话处理。
 */
@Service(function = [ShareDelegate::class], priority = 20)
class VoiceCallUserAction : ShareDelegate {
    override fun showShare(
        fragmentActivity: FragmentActivity,
        userInfoActionParams: UserInfoActionParams
    ) {
        // A new helper from createMeetingUnifyHelper each time, started with a null second
        // argument and the id resolved from the person detail.
        CallMeetingHelper.createMeetingUnifyHelper()
            .start(
                fragmentActivity,
                null,
                CallMeetingHelper.resolveUserId(userInfoActionParams.personDetail)
            )
    }

    /**
     * The label text does not depend on the user.
     */
    override fun getShareText(userInfoActionParams: UserInfoActionParams): String {
        return ResourceUtils.getString(StringIds.contact_xtuserinfo_bottom_voice_call)
    }

    override fun isShareEnabled(userInfoActionParams: UserInfoActionParams): Boolean {
        return CallMeetingHelper.isAudioMeetingEnabled()
    }
}
