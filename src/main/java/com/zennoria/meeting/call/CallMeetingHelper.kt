/*
 * Central helper for the call module: it holds a lazily initialized meeting SDK manager, turns
 * feature-config switches into enabled flags and type codes, picks a user id from a person record,
 * and hands out new create-meeting implementations. Each type getter depends on its matching
 * enabled check, and those checks read the shared feature-disable configuration. The subtitle
 * check reads an integer gray setting instead and is on only when that value equals 1.
 */
package com.zennoria.meeting.call

import com.melvenix.android.data.prefs.TeamGrayHelper
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.config.FeatureConfigsDisableHelper
import com.zennoria.meeting.call.unify.AudioCreateMeetingImpl
import com.zennoria.meeting.call.unify.CustomCreateMeetingImpl
import com.zennoria.meeting.call.unify.LiveCreateMeetingImpl
import app.AppContext
import meetingsdk.MeetingSdkManager

object CallMeetingHelper {
    /**
     * Built on first access only, and Kotlin's lazy runs the block once, so init receives the
     * application context a single time before any caller uses the manager.
     */
    val meetingSdkManager: MeetingSdkManager by lazy {
        MeetingSdkManager.getInstance().apply {
            init(AppContext.get())
        }
    }

    /**
     * 获取会议类型：视频会议
     * @return 视频会议类型代码：2；不支持视频会议：0
     */
    fun getVideoMeetingType() = if (isVideoMeetingEnabled()) 2 else 0

    /**
     * 获取会议类型：语音会议
     * @return 语音会议类型代码：2；不支持语音会议：0
     */
    fun getAudioMeetingType() = if (isAudioMeetingEnabled()) 2 else 0

    /**
     * 获取会议类型：直播
     * @return 直播类型代码：2；不支持直播：0
     */
    fun getLiveMeetingType() = if (isLiveMeetingEnabled()) 2 else 0


    //通用配置 videoMeeting：未被禁用时视频会议可用
    fun isVideoMeetingEnabled() =
        FeatureConfigsDisableHelper.isFeatureDisabled("videoMeeting").not()

    //通用配置 audioMeeting：未被禁用时语音会议可用
    fun isAudioMeetingEnabled() =
        FeatureConfigsDisableHelper.isFeatureDisabled("audioMeeting").not()

    //通用配置 liveMeeting：未被禁用时直播可用
    fun isLiveMeetingEnabled() =
        FeatureConfigsDisableHelper.isFeatureDisabled("liveMeeting").not()

    //通用配置 liveMeetingNotice：未被禁用时开启直播通知
    fun isLiveMeetingNoticeEnabled() =
        FeatureConfigsDisableHelper.isFeatureDisabled("liveMeetingNotice").not()

    /**
     * 字幕功能能否使用
     */
    fun isMeetingSubtitlesEnabled() =
        TeamGrayHelper.getIntOrDefault("meetingSubtitles") == 1


    /**
     * Prefers wbUserId, then userId, then id, and an empty string counts as missing. For example,
     * wbUserId = "" with userId = "u1" returns "u1". A null personDetail makes every safe call
     * yield null, so the result is null. id is returned as is, even when empty.
     */
    fun resolveUserId(personDetail: PersonDetail?): String? =
        if (!personDetail?.wbUserId.isNullOrEmpty()) {
            personDetail?.wbUserId
        } else {
            if (!personDetail?.userId.isNullOrEmpty()) {
                personDetail?.userId
            } else {
                personDetail?.id
            }
        }

    /**
     * Each of these factories returns a fresh instance on every call, and nothing is cached in
     * this object.
     */
    fun createCallMeetingUnify() = AudioCreateMeetingImpl()

    fun createLiveMeetingUnify() = LiveCreateMeetingImpl()

    fun createMeetingUnifyHelper() = CustomCreateMeetingImpl()
}
