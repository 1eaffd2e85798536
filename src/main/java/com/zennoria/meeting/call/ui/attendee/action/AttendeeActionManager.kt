/*
 * Carries out actions on meeting participants: handing over the host role, closing mics, cameras
 * and audio, stopping shares, handling raised hands, muting and removing users. Most actions first
 * check whether the target is the current user. For the current user they act on the local
 * LocalDeviceHelper; for anyone else they send a request through CallMeetingRequestUtils with the
 * room id. Success callbacks update the shared MeetingControlManager and LiveMsgProcessor
 * singletons and post events through MeetingEventPoster. Results for the UI go out as toast text,
 * a stop-share title and user status LiveData.
 */
package com.zennoria.meeting.call.ui.attendee.action

import android.app.Activity
import com.dornemex.eas.eclite.model.Me
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.meeting.common.request.StringRequest
import com.zennoria.meeting.call.helper.LiveMsgProcessor
import com.zennoria.meeting.call.helper.LocalDeviceHelper
import com.zennoria.meeting.call.request.BaseCallRequest
import com.zennoria.meeting.call.request.CallMeetingRequestUtils
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.transfer.TransferHostActivity
import control.MeetingControlManager
import meeting.events.MeetingEventPoster
import com.HBIS.yzj.R
import app.util.ResourceUtils
import util.StringUtils2

/**
 * 会中人员的动作管理，如踢人、闭麦等处理
 */
class AttendeeActionManager(
    private val meetingCtoModel: MeetingCtoModel,
    private val toastLiveData: ThreadMutableLiveData<String>,
    private var listener: UserKickedListener?
) {

    /**
     * Holds the stop-share dialog title; only updateStopShareTitle writes it, and only while
     * something is being shared.
     */
    val shareTipLiveData = ThreadMutableLiveData<String>()
    /**
     * Written by refreshSelfStatus with the current user's device state, or by setUserStatus with
     * any status passed in.
     */
    val userStatusLiveData = ThreadMutableLiveData<MeetingUserStatusModel>()
    /**
     * Read once from the LiveMsgProcessor singleton at construction, so every action here uses
     * that same helper instance.
     */
    private val deviceHelper: LocalDeviceHelper = LiveMsgProcessor.getInstance().deviceHelper

    /**
     * 移交主持人
     */
    fun transferHost(activity: Activity?) {
        // With one member or fewer there is nobody to take over the host role, so a toast is shown
        // instead of opening the transfer screen.
        if (MeetingControlManager.getInstance().getMemberCount() <= 1) {
            toastLiveData.value = ResourceUtils.getString(R.string.meeting_toast_can_not_transfer)
        } else {
            // The activity must be non-null on this branch; the !! throws a NullPointerException
            // otherwise.
            TransferHostActivity.start(activity!!, false)
        }

    }

    /**
     * 关麦
     */
    fun closeMike(userId: String) {
        if (StringUtils2.isCurrentUser(userId)) {
            // For the current user, the share state is reset and the closeMic event posted only in
            // onSuccess, so local state changes only after the server confirms.
            CallMeetingRequestUtils.closeSelfMike(roomId, object : BaseCallRequest() {
                override fun onSuccess() {
                    super.onSuccess()
                    deviceHelper.resetShareState()
                    MeetingEventPoster.closeMic()
                }
            })
        } else {
            // Closing another user's mic sends the request with a plain BaseCallRequest, so
            // nothing local follows the response.
            CallMeetingRequestUtils.closeOtherMike(roomId, userId, BaseCallRequest())
        }
    }

    /**
     * 关闭摄像头
     */
    fun closeCamera(userId: String) {
        if (StringUtils2.isCurrentUser(userId)) {
            // The current user's camera is closed locally with no server request, and refreshState
            // is then called on LiveMsgProcessor.
            deviceHelper.closeCamera()
            LiveMsgProcessor.getInstance().refreshState()
        } else {
            // Another user's camera is closed only by request; the plain StringRequest means no
            // local follow-up.
            CallMeetingRequestUtils.closeOtherCamera(roomId, userId, StringRequest())
        }
    }

    /**
     * 关闭音频
     */
    fun closeAudio(userId: String) {
        if (StringUtils2.isCurrentUser(userId)) {
            deviceHelper.closeAudio()
            LiveMsgProcessor.getInstance().refreshState()
        } else {
            CallMeetingRequestUtils.closeOtherAudio(roomId, userId, StringRequest())
        }
    }

    fun stopShare() {
        // File sharing is checked first, so if both flags were set only the file share would be
        // stopped; if neither is set, nothing happens.
        if (MeetingControlManager.getInstance().fileShare.isSharing) {
            closeFileShare()
        } else if (MeetingControlManager.getInstance().screenShare.isSharing) {
            closeScreenShare()
        }
    }

    /**
     * 刷新自己的状态
     */
    fun refreshSelfStatus() {
        // Camera and mic flags are passed as 1 or 0 and the screen flag as a boolean; for example,
        // camera on and mic off gives (1, 0).
        val userStatus = MeetingUserStatusModel.generate(
            Me.get(),
            if (deviceHelper.isCameraOn) 1 else 0, if (deviceHelper.isMicOn) 1 else 0,
            deviceHelper.isScreenOn
        )
        userStatusLiveData.value = userStatus
    }

    /**
     * 按照格式重置停止分享的标题
     */
    fun updateStopShareTitle() {
        val meetingControlManager = MeetingControlManager.getInstance()
        // When nothing is being shared, shareTipLiveData keeps whatever title it last held.
        if (meetingControlManager != null && meetingControlManager.isSharing()) {
            // 按照格式标题
            // 优先判断是否自己分享的
            var title = ""
            // When the current user is sharing, no name is needed and only the share type is
            // filled into the format title.
            if (meetingControlManager.isSelfSharing) {
                title = ResourceUtils.formatStringRes(
                    R.string.meeting_dialog_stop_share_format_title,
                    if (meetingControlManager.isFileSharing) R.string.meeting_share_file else R.string.meeting_share_screen
                )
            } else {

                val sharingType = ResourceUtils.getString(
                    if (meetingControlManager.isFileSharing) R.string.meeting_share_file else R.string.meeting_share_screen
                )

                // The sharer id comes from fileShare.sharingUserId for a file share and from
                // screenShare.userId for a screen share.
                val sharingUserId = if (meetingControlManager.isFileSharing)
                    meetingControlManager.fileShare.sharingUserId
                else
                    meetingControlManager.screenShare.userId
                val personDetail = meetingControlManager.personDetails.personCache.getPersonDetail(sharingUserId)
                // If the sharer is not in the person cache, the title falls back to the nameless
                // format with only the share type.
                if (personDetail == null) {
                    title = ResourceUtils.formatString(
                        R.string.meeting_dialog_stop_share_format_title,
                        sharingType
                    )
                } else {
                    title = ResourceUtils.formatString(
                        R.string.meeting_dialog_stop_other_share_title,
                        personDetail.name,
                        sharingType
                    )
                }
            }
            shareTipLiveData.value = title
        }
    }

    /**
     * 视频拉取主屏时，同步所有用户视频主屏状态
     */
    fun syncCameraStatus(userStatus: MeetingUserStatusModel) {
        // This reads the room id from LiveMsgProcessor rather than from meetingCtoModel, as
        // closeFileShare and closeScreenShare also do.
        val roomId = LiveMsgProcessor.getInstance().roomId
        CallMeetingRequestUtils.syncCameraStatus(roomId, userStatus.userId, object : BaseCallRequest() {
            override fun onSuccess() {
                super.onSuccess()
                // Once the server accepts, the main uid is set locally and the change is posted
                // with the uid converted to a string.
                LiveMsgProcessor.getInstance().setMainUid(userStatus.uid)
                MeetingEventPoster.postLiveMainChanged(userStatus.userId, userStatus.uid.toString(), userStatus.cameraStatus)
            }
        })
    }

    /**
     * The local fileShare.stop() runs only in the success callback; postQuitShare receives true
     * here and false from closeScreenShare.
     */
    private fun closeFileShare() {
        val roomId = LiveMsgProcessor.getInstance().roomId
        CallMeetingRequestUtils.stopShareFile(roomId,
            MeetingControlManager.getInstance().fileShare.sharingFileId,
            object : BaseCallRequest() {
                override fun onSuccess() {
                    super.onSuccess()
                    MeetingControlManager.getInstance().fileShare.stop()
                    MeetingEventPoster.postQuitShare(true)
                }
            })
    }

    private fun closeScreenShare() {
        val roomId = LiveMsgProcessor.getInstance().roomId
        CallMeetingRequestUtils.stopScreenShare(roomId, object : BaseCallRequest() {
            override fun onSuccess() {
                super.onSuccess()
                MeetingControlManager.getInstance().screenShare.stop()
                MeetingEventPoster.postQuitShare(false)
            }
        })
    }

    /**
     * 取消举手
     */
    fun cancelMikeApply(userStatus: MeetingUserStatusModel) {
        // On a response, a clone has its raise-hand flag cleared so the caller's model stays
        // unchanged, and the clone is posted as agreeApply.
        CallMeetingRequestUtils.cancelMikeApply(roomId, userStatus.userId, object : StringRequest() {
            override fun onResponse(s: String) {
                val userNew = userStatus.clone()
                userNew.isApplyMike = false
                MeetingEventPoster.agreeApply(userNew)
            }
        })
    }

    /**
     * 清除举手
     */
    fun clearMikeApply(userStatus: MeetingUserStatusModel) {
        // Works like cancelMikeApply, but the cleared clone is posted as rejectApply.
        CallMeetingRequestUtils.resetMikeApply(roomId, userStatus.userId, object : StringRequest() {
            override fun onResponse(s: String) {
                super.onResponse(s)
                val userNew = userStatus.clone()
                userNew.isApplyMike = false
                MeetingEventPoster.rejectApply(userNew)
            }
        })
    }

    /**
     * 禁麦
     */
    fun muteUser(userId: String) {
        // The request is sent and the response is not acted on.
        CallMeetingRequestUtils.muteUser(roomId, userId, StringRequest())
    }

    /**
     * 踢人
     */
    fun kickUser(userStatus: MeetingUserStatusModel) {
        val roomId = roomId
        // On success the listener, if set, is told before the toast naming the removed user is
        // shown.
        CallMeetingRequestUtils.kickUser(roomId, userStatus.userId, object : BaseCallRequest() {
            override fun onSuccess() {
                super.onSuccess()
                listener?.onUserKicked(userStatus)
                toastLiveData.value = ResourceUtils.formatString(R.string.meeting_toast_user_be_kicked, userStatus.personName)
            }
        })
    }

    /**
     * 禁麦、解除禁麦
     */
    fun setMikeEnabled(userId: String, enabled: Boolean) {
        val roomId = roomId
        // The enabled flag goes before userId in this call's argument order.
        CallMeetingRequestUtils.setMikeEnabled(roomId, enabled, userId, StringRequest())
    }

    fun setUserStatus(userStatus: MeetingUserStatusModel) {
        userStatusLiveData.value = userStatus
    }

    /**
     * Read from meetingCtoModel on every access, not cached.
     */
    val roomId: String
        get() = meetingCtoModel.roomId

    /**
     * Called only from kickUser's success callback.
     */
    interface UserKickedListener {
        fun onUserKicked(userStatus: MeetingUserStatusModel)
    }

    /**
     * 提供ActionManager的接口类
     */
    interface ActionManagerProvider {
        fun getActionManager(): AttendeeActionManager
    }
}
