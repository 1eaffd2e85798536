package com.zennoria.meeting.call.ui

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import com.galvonex.livedata.ThreadMutableLiveData
import com.zennoria.meeting.call.helper.LiveMsgProcessor
import com.zennoria.meeting.call.helper.LocalDeviceHelper
import com.zennoria.meeting.call.ui.social.SocialViewModelAdapter

/**
 * The room screen's view model: the room entered, this user's side of it (getUserState), the
 * toasts its parts show (toastLiveData) and its invitations and shares (getSocialViewModelAdapter).
 */
class MeetingViewModel(application: Application) : AndroidViewModel(application),
    SocialViewModelAdapter.SocialViewModelProvider {

    val toastLiveData = ThreadMutableLiveData<String>()

    private val social by lazy {
        SocialViewModelAdapter(
            LiveMsgProcessor.getInstance().meetingCtoModel ?: throw IllegalStateException("no meeting entered"),
            toastLiveData
        )
    }

    fun isHost(): Boolean = LiveMsgProcessor.getInstance().meetingCtoModel?.isHost == true

    fun getUserState(): LocalDeviceHelper = LiveMsgProcessor.getInstance().deviceHelper

    override fun getSocialViewModelAdapter(): SocialViewModelAdapter = social

    companion object {
        /** The view model of the room screen activity. */
        @JvmStatic
        fun get(activity: FragmentActivity?): MeetingViewModel {
            val owner = activity ?: throw IllegalStateException("not attached to the room")
            return ViewModelProvider(owner, ViewModelProvider.AndroidViewModelFactory.getInstance(owner.application))
                .get(MeetingViewModel::class.java)
        }
    }
}
