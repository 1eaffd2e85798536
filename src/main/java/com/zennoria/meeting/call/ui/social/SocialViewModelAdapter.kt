/*
 * Runs the invite, share, reminder and relate-group actions for one meeting, each keyed by the
 * room id of the MeetingCtoModel it was built with. Each action starts a request through
 * CallMeetingRequestUtils and reports back only through state. Short messages go into the shared
 * toast LiveData, and results that need a dialog go into relateResultLiveData, shareGroupLiveData
 * or inviteDialogTypeLiveData for an observer such as SocialDialogObserver to show. addInvitees
 * resolves person details off the main thread and posts them as local invite events in at most two
 * batches, and reinvite feeds its server list into that same path. relateGroup asks for a count,
 * opens a group selector capped by it, then links the chosen groups and publishes the outcome.
 */
package com.zennoria.meeting.call.ui.social

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.app.Activity
import app.AppContext
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.meeting.common.request.RequestCallback
import com.galvonex.meeting.common.request.StringRequest
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.service.ISelectorService
import com.zennoria.meeting.call.request.CallMeetingRequestUtils
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.request.ReInviteCtoModel
import com.zennoria.meeting.call.request.RelateGroupCtoModel
import com.zennoria.meeting.call.request.ShareCtoModel
import com.zennoria.meeting.call.request.ShareGroupCtoModel
import meeting.events.MeetingEventPoster
import log.Logger
import com.HBIS.yzj.R
import relate.RelateResult
import services.ServiceLocator
import control.MeetingControlManager
import sync.MeetingPersonSyncHelper
import app.util.ResourceUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * 描述：邀请、分享器件的适配器
 */
class SocialViewModelAdapter(
    private val meetingCtoModel: MeetingCtoModel,
    private val toastLiveData: ThreadMutableLiveData<String>
) {
    private val logTag = "SocialViewModelAdapter"

    /**
     * 会议同步用户状态处理类
     */
    private val meetingPersonSyncHelper: MeetingPersonSyncHelper by lazy {
        // Resolved from the control manager singleton on first use, so the helper present at that
        // moment is kept for this adapter's lifetime.
        MeetingControlManager.getInstance().personSyncHelper
    }

    /**
     * 关联群结果
     */
    val relateResultLiveData = ThreadMutableLiveData<RelateResult>()

    /**
     * 分享群组数据
     */
    val shareGroupLiveData = ThreadMutableLiveData<ShareGroupCtoModel>()

    /**
     * 邀请
     */
    val inviteDialogTypeLiveData = ThreadMutableLiveData<InviteDialogType>()

    /**
     * A live meeting always yields LIVE whatever isOnline says. Otherwise isOnline picks between
     * the two non-live types and defaults to online.
     */
    fun showInviteDialog(isOnline: Boolean = true) {
        if (meetingCtoModel.isLiveMeeting) {
            inviteDialogTypeLiveData.setValue(InviteDialogType.LIVE)
        } else {
            inviteDialogTypeLiveData.setValue(
                if (isOnline) {
                    InviteDialogType.NO_LIVE_ONLINE
                } else {
                    InviteDialogType.NO_LIVE_OFFLINE
                }
            )
        }
    }

    @SuppressLint("CheckResult")
    fun addInvitees(inviteeIds: List<String>) {
        // Captured once before the async work, so every batch posted by this call carries the same
        // time value.
        val currentTime = System.currentTimeMillis()
        // The work runs on the IO scheduler and each batch is delivered on the main thread. The
        // returned Disposable is not kept, hence the CheckResult suppression.
        Observable.create<List<MeetingUserStatusModel>> { emitter: ObservableEmitter<List<MeetingUserStatusModel>> ->
            emitInviteeStatuses(inviteeIds, emitter)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe { userStatusModels: List<MeetingUserStatusModel> ->
                Logger.log(
                    logTag, "justAddInvited subscribe " + Thread.currentThread()
                        .name + " and size is " + userStatusModels.size
                )
                // Runs once per emitted batch, so one addInvitees call can post one or two
                // invite-list events.
                MeetingEventPoster.postLocalInviteList(userStatusModels, currentTime)
            }
    }

    /**
     * Ids whose person detail lookup returns null are skipped. The first 30 resolved people are
     * emitted as their own batch as soon as the 30th is added, and everyone after them goes out in
     * one final batch. With 75 resolvable ids the batches are 30 and 45, and with 20 there is a
     * single batch of 20. With none there is no onNext, only onComplete.
     */
    private fun emitInviteeStatuses(
        inviteeIds: List<String>,
        emitter: ObservableEmitter<List<MeetingUserStatusModel>>
    ) {
        Logger.log(logTag, "justAddInvited observable " + Thread.currentThread().name)
        val resultList: MutableList<MeetingUserStatusModel> = ArrayList()
        // Without this flag, the list would reach 30 again after the clear and emit a second early
        // batch. With it, every person after the first 30 lands in the final batch.
        var isSend30 = false
        for (inviteeId in inviteeIds) {
            meetingPersonSyncHelper.getPersonDetail(inviteeId)?.let {
                val userStatusModel = MeetingUserStatusModel.generate(inviteeId, it)
                resultList.add(userStatusModel)

                // 前30个先单独发送一次，其余的最后一起发送
                if (resultList.size == 30 && !isSend30) {
                    isSend30 = true
                    // A copy is emitted because resultList is cleared right after, and the
                    // subscriber reads the batch later on the main thread.
                    emitter.onNext(ArrayList(resultList))
                    resultList.clear()
                }
            }
        }
        if (resultList.isNotEmpty()) {
            emitter.onNext(ArrayList(resultList))
        }
        emitter.onComplete()
    }

    fun copyShareLink() {
        CallMeetingRequestUtils.requestShareUrl(
            meetingCtoModel.roomId,
            object : RequestCallback<ShareCtoModel>(false) {
                override fun onSuccess(mode: ShareCtoModel?) {
                    super.onSuccess(mode)
                    // A null response or a null URL ends silently, with nothing copied and no
                    // toast.
                    val shareUrl = mode?.shareUrl ?: return
                    ResourceUtils.copyToClipboard(AppContext.getContext(), shareUrl)
                    toastLiveData.setValue(ResourceUtils.getString(R.string.meeting_toast_copy_link_success))
                }
            })
    }

    fun sendMsgTip() {
        CallMeetingRequestUtils.remindByMsg(meetingCtoModel.roomId, object : StringRequest() {
            override fun onSuccess(str: String) {
                super.onSuccess(str)
                toastLiveData.setValue(ResourceUtils.getString(R.string.meeting_toast_msg_tip))
            }
        })
    }

    fun sendPhoneTip() {
        CallMeetingRequestUtils.remindByPhone(meetingCtoModel.roomId, object : StringRequest(){
            override fun onSuccess(str: String) {
                super.onSuccess(str)
                toastLiveData.setValue(ResourceUtils.getString(R.string.meeting_toast_phone_tip))
            }
        })
    }

    fun reinvite() {
        CallMeetingRequestUtils.requestReInvite(
            meetingCtoModel.roomId,
            object : RequestCallback<ReInviteCtoModel>(false) {
                override fun onSuccess(bean: ReInviteCtoModel) {
                    super.onSuccess(bean)
                    // The ids returned by the server go back through addInvitees. An empty list
                    // posts nothing.
                    if (bean.list.isNotEmpty()) {
                        addInvitees(bean.list)
                    }
                }
            })
    }

    fun relateGroup(activity: Activity) {
        val callback: RequestCallback<RelateGroupCtoModel> =
            object : RequestCallback<RelateGroupCtoModel>(false) {
                override fun onSuccess(bean: RelateGroupCtoModel) {
                    super.onSuccess(bean)
                    // A count of 0 or less only shows a toast. Otherwise the selector limit is the
                    // count capped at 10: a count of 3 gives 3, and a count of 25 gives 10.
                    if (bean.count <= 0) {
                        toastLiveData.setValue(ResourceUtils.getString(R.string.meeting_toast_relate_over))
                    } else {
                        val maxRelateGroupCount = 10
                        openGroupSelector(
                            activity,
                            bean.count.coerceAtMost(maxRelateGroupCount)
                        )
                    }
                }

                // When the count request fails, the selector still opens, with the same upper
                // limit of 10.
                override fun onFail(e: NetworkException) {
                    super.onFail(e)
                    openGroupSelector(activity, 10)
                }

                override fun interceptError(e: NetworkException): Boolean {
                    return true
                }
            }
        CallMeetingRequestUtils.requestRelateGroupCount(meetingCtoModel.roomId, callback)
    }

    private fun openGroupSelector(activity: Activity, maxSize: Int) {
        val selectorService =
            (ServiceLocator.getInstance().getService("selector")) as ISelectorService
        selectorService.openSelectGroup(activity, maxSize) { list: List<PersonDetail> ->
            Logger.log(logTag, "onSuccess: " + list.size)
            // An empty selection ends here without a link request.
            if (list.isNotEmpty()) {
                // Keying by id lets ids returned by the server map back to the selected
                // PersonDetail objects, and the keys are the ids sent to the link request.
                val map: Map<String, PersonDetail> = list.associateBy { it.id }
                CallMeetingRequestUtils.relateGroups(
                    meetingCtoModel.roomId,
                    map.keys,
                    object : RequestCallback<RelateGroupCtoModel>(false) {
                        override fun onSuccess(bean: RelateGroupCtoModel) {
                            super.onSuccess(bean)
                            // A count of 0 or less publishes a zero-count result holding the whole
                            // selection, which the observer shows as the generic dialog.
                            if (bean.count <= 0) {
                                relateResultLiveData.setValue(
                                    RelateResult(
                                        0,
                                        list
                                    )
                                )
                            } else {
                                // A positive count with no id list counts as full success and only
                                // shows a toast formatted with the count.
                                if (bean.list.isNullOrEmpty()) {
                                    toastLiveData.setValue(
                                        ResourceUtils.formatString(
                                            R.string.meeting_link_success,
                                            bean.count
                                        )
                                    )
                                    return
                                }
                                // Returned ids that were not in the selection are dropped. If A, B
                                // and C were selected and the server returns count 2 with list
                                // [C], the result is count 2 with [C].
                                val failedList: MutableList<PersonDetail> =
                                    ArrayList()
                                for (id in bean.list) {
                                    val personDetail = map[id]
                                    if (personDetail != null) {
                                        failedList.add(personDetail)
                                    }
                                }
                                relateResultLiveData.setValue(
                                    RelateResult(
                                        bean.count,
                                        failedList
                                    )
                                )
                            }
                        }
                    })
            }
        }
    }

    fun shareGroup() {
        CallMeetingRequestUtils.requestShareGroup(meetingCtoModel.roomId,
            object : RequestCallback<ShareGroupCtoModel>(false) {
                override fun onSuccess(bean: ShareGroupCtoModel) {
                    super.onSuccess(bean)
                    // The server model is passed through unchanged, and the observer opens the
                    // share dialog from it.
                    shareGroupLiveData.setValue(bean)
                }
            })
    }

    /**
     * Lets a host such as a view model expose its adapter, so fragments can reach the same
     * instance and the same LiveData.
     */
    interface SocialViewModelProvider {
        fun getSocialViewModelAdapter(): SocialViewModelAdapter
    }

    enum class InviteDialogType {
        /**
         * 直播
         */
        LIVE,

        /**
         * 邀请
         */
        NO_LIVE_ONLINE,

        /**
         * 邀请
         */
        NO_LIVE_OFFLINE
    }
}
