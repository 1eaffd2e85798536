/*
 * Offers a video-call action on a user's profile: the label comes from string resources,
 * availability from CallMeetingHelper, and the action starts a video meeting with that user.
 */
package meeting.call.service

import androidx.fragment.app.FragmentActivity

import com.didi.drouter.annotation.Service
import com.zennoria.meeting.call.CallMeetingHelper
import com.zennoria.meeting.call.unify.VideoCreateMeetingImpl

import app.res4.StringIds
import app.service.api.ShareDelegate
import app.service.api.UserInfoActionParams
import app.util.ResourceUtils

/**
 * 用户音视频通话处理。
 */
@Service(function = [ShareDelegate::class], priority = 10)
class VideoCallUserAction : ShareDelegate {
    override fun showShare(
        fragmentActivity: FragmentActivity,
        userInfoActionParams: UserInfoActionParams
    ) {
        // A new VideoCreateMeetingImpl for each tap; the second argument is null and the callee is
        // the id resolved from the person detail.
        VideoCreateMeetingImpl()
            .start(
                fragmentActivity,
                null,
                CallMeetingHelper.resolveUserId(userInfoActionParams.personDetail)
            )
    }

    override fun getShareText(userInfoActionParams: UserInfoActionParams): String {
        return ResourceUtils.getString(StringIds.contact_xtuserinfo_bottom_video_call)
    }

    override fun isShareEnabled(userInfoActionParams: UserInfoActionParams): Boolean {
        return CallMeetingHelper.isVideoMeetingEnabled()
    }
}
