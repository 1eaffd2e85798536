/*
 * Leaves the meeting that was last bound through bindMeeting. leaveMeeting takes one of three
 * paths: quit as a non-host, quit while staying host, or end the meeting. Unless skipRequest is
 * set, it also tells the server. It then clears the stored model and engine, so a later call takes
 * the unbound branch. Ending a non-phone meeting opens the shorthand light app returned by the
 * server on success.
 */
package meeting

import android.content.ContextWrapper
import app.AppContext
import com.galvonex.meeting.common.request.RequestCallback
import com.galvonex.meeting.common.request.StringRequest
import com.galvonex.service.INavigationService
import com.zennoria.meeting.call.request.CallMeetingRequestUtils
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingDestroyCtoModel
import floating.MeetingFloatView
import rtc.MeetingEngine
import services.ServiceLocator

class MeetingLeaveHandler {

    /**
     * Set only by bindMeeting. It is cleared together with engine at the end of every leaveMeeting
     * call.
     */
    private var meetingModel: MeetingCtoModel? = null
    private var engine: MeetingEngine? = null

    /**
     * 退出会议
     *
     * @param skipRequest        为 true 时不请求服务器
     * @param isStaHandRoleLocal 为 true 时只退出，不结束会议
     * @param isNeedChangeHoster 创建者是否按主持人处理
     * @param reason             结束会议原因
     */
    fun leaveMeeting(
        skipRequest: Boolean, isStaHandRoleLocal: Boolean, isNeedChangeHoster: Boolean,
        reason: String?
    ) {
        if (meetingModel == null) {
            //没有绑定会议信息 直接退出
            engine?.quitRoom("")
            engine?.changeState(2)
            meetingModel = null
            engine = null
            return
        }
        val bean = meetingModel!!
        // Plain leave applies unless the user is host, the meeting is a phone meeting, or the user
        // is creator and isNeedChangeHoster is true. For example, a non-host creator with
        // isNeedChangeHoster false just quits. The same creator with it true falls through to the
        // host branches.
        if (!bean.isHost && !bean.isPhoneMeeting && (!bean.isCreator || !isNeedChangeHoster)) {
            //非主持人：只退出房间
            engine?.quitRoom(bean.sdk.providerRoomId)
            // skipRequest suppresses only the server call; the engine still leaves the room
            // locally.
            if (!skipRequest) {
                CallMeetingRequestUtils.quitMeeting(bean.roomId, StringRequest(true))
            }
        } else if (isStaHandRoleLocal) {
            //只退出，不结束会议
            engine?.quitRoom(bean.sdk.providerRoomId)
            if (!skipRequest) {
                CallMeetingRequestUtils.quitMeeting(bean.roomId, StringRequest(true))
            }
        } else {
            //结束会议
            engine?.endRoom(bean.sdk.providerRoomId)
            // The end request carries the reason. Its success callback is the only place the
            // shorthand app can be opened.
            if (!skipRequest) {
                CallMeetingRequestUtils.endMeeting(bean.roomId, reason,
                    object : RequestCallback<MeetingDestroyCtoModel>(true) {

                        override fun onSuccess(model: MeetingDestroyCtoModel) {
                            super.onSuccess(model)
                            //非手机端会议，结束后打开速记轻应用
                            if (!bean.isPhoneMeeting) {
                                if (!model.shortHandUrl.isNullOrEmpty()) {
                                    model.let {
                                        // Uses the current activity unless it is null or
                                        // finishing; otherwise it falls back to the application
                                        // context.
                                        val context: ContextWrapper =
                                            AppContext.getCurrentActivity()?.takeIf { !it.isFinishing }
                                                ?: AppContext.getApp()
                                        // Looks up the navigation service by name and casts it.
                                        // The light app gets the url, app id and title taken from
                                        // the response.
                                        val serviceInfo = ServiceLocator.getInstance()
                                            .getService<INavigationService>("INavigationService")
                                        (serviceInfo as INavigationService).goToLightApp(
                                            context, it.shortHandUrl,
                                            it.shortHandAppId, it.shortHandTitle
                                        )
                                    }
                                }
                            }
                        }
                    }
                )
            }
            // Only the end-meeting path hides the floating view, and it does so even when
            // skipRequest is true. Both quit paths leave the view as it is.
            MeetingFloatView.getInstance().hide()
        }
        meetingModel = null
        engine = null
    }

    /**
     * Replaces any meeting already bound without leaving it.
     */
    fun bindMeeting(info: MeetingCtoModel, engine: MeetingEngine) {
        this.meetingModel = info
        this.engine = engine
    }
}
