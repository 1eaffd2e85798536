/*
 * Supplies default meeting feature values: the keys video, audio and live map to
 * CallMeetingHelper's meeting types.
 */
package meeting.call.service

import com.didi.drouter.annotation.Service
import com.zennoria.meeting.call.CallMeetingHelper

import app.service.api.FeatureValueProvider

/**
 * 会议的feature对应的默认值支持。
 */
@Service(function = [FeatureValueProvider::class])
class MeetingFeatureProvider : FeatureValueProvider {

    override fun getFeatureValue(key: String): Any? {
        // Keys must match exactly; any other key gives null.
        return when (key) {
            "video" -> CallMeetingHelper.getVideoMeetingType()
            "audio" -> CallMeetingHelper.getAudioMeetingType()
            "live" -> CallMeetingHelper.getLiveMeetingType()
            else -> null
        }
    }
}
