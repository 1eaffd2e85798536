/*
 * Drives the screen for an incoming call that has not been answered yet. It layers local state on
 * the shared calling view model so that call events, cancel, reject and accept take into account
 * whether the call is joining, accepted or closing. Accepting starts a pre-join through
 * PreJoinCallbackPolicy and publishes the callback's model to acceptModel. A "destroy" event stops
 * the ringing, shows a toast and schedules the page to close after 1500 ms; from then on enter,
 * cancel, reject and accept return without doing anything.
 */
package com.zennoria.meeting.call.ui.main.phone

import android.app.Application
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import io.reactivex.disposables.Disposable
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.meeting.common.call.MeetingCallingViewModel
import com.galvonex.meeting.common.join.IJoinMeeting
import com.galvonex.vm.AndroidLifecycleViewModel
import com.HBIS.yzj.R
import com.zennoria.meeting.call.helper.LiveMsgProcessor
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.unify.PreJoinCallbackPolicy
import app.util.ResourceUtils
import java.util.concurrent.TimeUnit
import log.Logger
import io.reactivex.Observable

/**
 * 通话未被接听界面
 *
 */
class PhoneCallingViewModel(application: Application) : MeetingCallingViewModel(application) {

    /**
     * Set only inside the pre-join callback; once it is true, cancel and reject are ignored.
     */
    private var accepted = false
    /**
     * True from the accept click until the pre-join callback runs; while it is true, a "join"
     * event is swallowed here.
     */
    private var joining = false
    /**
     * Non-null once a delayed close has been scheduled, and checked by the other overrides as the
     * "page is closing" flag.
     */
    private var finishDisposable: Disposable? = null

    val acceptModel = ThreadMutableLiveData<MeetingCtoModel>()

    val finishSignal = ThreadMutableLiveData<Boolean>()

    /**
     * Returns true when the event is consumed here: "join" only while joining, "reject" always,
     * and "destroy" after starting the close sequence; every other code is passed to super.
     */
    override fun handleCallEvent(eventCode: String?): Boolean {
        when {
            TextUtils.equals(eventCode, "join") && joining -> {
                return true
            }
            TextUtils.equals(eventCode, "reject") -> {
                return true
            }
            TextUtils.equals(eventCode, "destroy") -> {
                stopRinging()//结束等待铃声
                toastData().value = ResourceUtils.getString(R.string.meeting_phone_toast_hand_off_end_by_other)
                postDelayFinish()//延迟关闭页面
                return true
            }
        }
        return super.handleCallEvent(eventCode)
    }

    override fun onEnterCall(activity: FragmentActivity?) {
        if (finishDisposable != null) {
            return
        }
        super.onEnterCall(activity)
    }

    override fun cancelCall() {
        // Cancel is skipped once the call is accepted or the page is closing.
        if (finishDisposable != null || accepted) {
            return
        }
        super.cancelCall()
    }

    override fun rejectCall() {
        if (finishDisposable != null || accepted) {
            return
        }
        super.rejectCall()
    }

    override fun acceptCall(activity: FragmentActivity?) {
        if (finishDisposable != null) {
            return
        }
        // Both flags are set before join starts, so a "join" event that arrives during the
        // pre-join is already treated as handled.
        setAccepting(true)
        joining = true
        PreJoinCallbackPolicy {
            Logger.info(TAG, "accept : ")
            stopRinging()
            joining = false
            accepted = true
            acceptModel.value = it
        }.join(activity, callingInfo().yzjRoomId, IJoinMeeting.FromType.CALLING,
                callingInfo().name)
    }

    private fun postDelayFinish() {//延迟关闭页面
        // The RxJava timer emits once after 1500 ms; it then asks the page to close and quits
        // LiveMsgProcessor.
        finishDisposable = Observable.timer(
                1500L, TimeUnit.MILLISECONDS
        ).subscribe {
            closePageData().value = true
            LiveMsgProcessor.getInstance().quit()
        }
    }

    companion object {
        private val TAG = PhoneCallingViewModel::class.java.simpleName

        /**
         * Returns the instance supplied by AndroidLifecycleViewModel.of for the given activity.
         */
        fun obtain(activity: FragmentActivity): PhoneCallingViewModel = AndroidLifecycleViewModel.of(
                activity, PhoneCallingViewModel::class.java)
    }

}
