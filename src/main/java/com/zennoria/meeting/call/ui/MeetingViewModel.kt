package com.zennoria.meeting.call.ui

import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import com.galvonex.livedata.ThreadMutableLiveData
import com.zennoria.meeting.call.unify.CallMeetingLifecycleImpl
import com.zennoria.meeting.call.helper.LiveMsgProcessor
import com.zennoria.meeting.call.helper.LocalDeviceHelper
import com.zennoria.meeting.call.request.BaseCallRequest
import com.zennoria.meeting.call.request.CallMeetingRequestUtils
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.request.ShareScreenModel
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionDialogFragment
import com.zennoria.meeting.call.ui.social.SocialViewModelAdapter
import control.MeetingControlManager
import app.util.BusProvider
import com.squareup.otto.Subscribe
import live.screen.ShareSelection
import meeting.events.MeetingEventPoster.ActiveLiveMainChangedEvent
import meeting.events.MeetingEventPoster.ActiveShareFileEvent
import meeting.events.MeetingEventPoster.ShareChangedEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit
import log.Logger

/**
 * The meeting room shared by the room's screen and its widgets: the meeting entered (meetingInfo),
 * its people as the meeting server lists them (attendees: on the mike, then online), its status
 * (meetingStatus) and the top control's actions: the primary button closes this user's camera, the
 * secondary one their mike, more opens the actions on themselves; this user's side of the room
 * (getUserState), the toasts its parts show (toastLiveData) and its invitations and shares
 * (getSocialViewModelAdapter).
 */
class MeetingViewModel(application: Application) : AndroidViewModel(application),
    SocialViewModelAdapter.SocialViewModelProvider {

    private val status = MeetingStatus()

    private val disposables = CompositeDisposable()

    val attendees = MutableLiveData<List<MeetingUserStatusModel>>()

    val toastLiveData = ThreadMutableLiveData<String>()

    private var usersRequest: Disposable? = null

    private val social by lazy { SocialViewModelAdapter(meetingInfo(), toastLiveData) }

    private val liveState = LiveState()

    private val comments by lazy { CommentHelper(meetingInfo().roomId) }

    /** The live's title as its host saved it (submitInfo), and whether others may share. */
    private var liveTitle: String? = null
    private var shareEnabled = true

    private val liveSubscriber = LiveSubscriber()

    init {
        // The time in the room, counted from its entering.
        disposables.add(Observable.interval(1, TimeUnit.SECONDS).subscribe {
            status.meetingTime().postValue(String.format(Locale.US, "%02d:%02d", (it + 1) / 60, (it + 1) % 60))
        })
        BusProvider.getBus().register(liveSubscriber)
    }

    fun meetingInfo(): MeetingCtoModel = LiveMsgProcessor.getInstance().meetingCtoModel
        ?: throw IllegalStateException("no meeting entered")

    val title: String
        get() = meetingInfo().title ?: meetingInfo().roomId

    fun meetingStatus(): MeetingStatus = status

    /** The room's people anew from the meeting server; the host is the one on the mike. */
    fun loadAttendees() {
        val roomId = meetingInfo().roomId
        usersRequest?.dispose()
        usersRequest = Observable.zip(CallMeetingRequestUtils.requestConMikeUsers(roomId),
            CallMeetingRequestUtils.requestOnlineUsers(roomId, PAGE_SIZE)) { conMike, online ->
            conMike.list.orEmpty() to online.list.orEmpty()
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({ (conMike, online) ->
            conMike.firstOrNull()?.let {
                status.hostName().value = it.personName
                meetingInfo().setHostUserId(it.userId)
            }
            val before = attendees.value.orEmpty()
            attendees.value = conMike + online
            // The people shown whose mike, camera or place on the mike changed.
            (conMike + online).filter { now -> before.any { it == now && (it.isHadAudio != now.isHadAudio
                    || it.isHadVideo != now.isHadVideo || it.isConMike != now.isConMike) } }
                .forEach { meetingLiveData.userStatusChanged().value = it }
            showLivePeople(conMike.firstOrNull(), conMike + online)
        }, { Logger.error(TAG, "users", it) })
    }

    /** This user's camera goes off (the button shows in video meetings only). */
    fun onTopPrimaryClick() {
        LiveMsgProcessor.getInstance().deviceHelper.closeCamera()
        LiveMsgProcessor.getInstance().refreshState()
    }

    /** This user's mike goes off in the room (the server closes it and tells the room). */
    fun onTopSecondaryClick() = closeMyMike {}

    /** Closes this user's mike on the server, then on this device, then runs closed. */
    private fun closeMyMike(closed: () -> Unit) {
        CallMeetingRequestUtils.closeSelfMike(meetingInfo().roomId, object : BaseCallRequest() {
            override fun onSuccess() {
                LiveMsgProcessor.getInstance().deviceHelper.closeAudio()
                closed()
            }
        })
    }

    /** The actions on this user, as the room lists them. */
    fun showMore(activity: FragmentActivity) {
        val me = attendees.value?.firstOrNull { it.userId == LiveMsgProcessor.getInstance().myUserId } ?: return
        AttendeeActionDialogFragment.newInstance(me).show(activity.supportFragmentManager, MeetingActivity.ACTION_TAG)
    }

    /** A long press on a video meeting's title logs the room's state, for debugging. */
    fun onTitleLongClick() {
        Logger.info(TAG, "room ${meetingInfo().roomId}: ${attendees.value?.size ?: 0} people, mike on " +
                LiveMsgProcessor.getInstance().deviceHelper.isMicOn)
    }

    fun isHost(): Boolean = LiveMsgProcessor.getInstance().meetingCtoModel?.isHost == true

    fun getUserState(): LocalDeviceHelper = LiveMsgProcessor.getInstance().deviceHelper

    override fun getSocialViewModelAdapter(): SocialViewModelAdapter = social

    /** The room's live state that its views follow (people's changes, volumes, subtitles). */
    @get:JvmName("meetingLiveDataValue") // getMeetingLiveData() is the live fragments' form below
    val meetingLiveData = MeetingLiveData()

    fun meetingLiveData(): MeetingLiveData = meetingLiveData

    private val liveDataHolder = LiveDataHolder(attendees.map { list -> list.filter { !it.isConMike } })

    /** The room's lists as its video grid shows them. */
    fun getLiveDataHolder(): LiveDataHolder = liveDataHolder

    /** Turns this user's camera to the other side. */
    fun switchCamera() {
        LiveMsgProcessor.getInstance().getVideoEngine().switchCamera()
    }

    /** How uid's video fills its view: cropped to fill it (the media engine's hidden mode). */
    fun getRenderMode(uid: Int): Int = RENDER_MODE_HIDDEN

    /** The people of the room not on the mike (getUserStatusListData), whom the video grid shows below those on it. */
    class LiveDataHolder(private val userStatusList: LiveData<List<MeetingUserStatusModel>>) {
        fun getUserStatusListData(): LiveData<List<MeetingUserStatusModel>> = userStatusList
    }

    fun title(): String = liveTitle ?: title

    fun getMeetingLiveData(): MeetingLiveData = meetingLiveData

    fun liveState(): LiveState = liveState

    fun commentHelper(): CommentHelper = comments

    /** A tap on the comment bar beside its input closes the input. */
    fun onCommentClick() = comments.closeInput()

    /** The host saves the live's title (a blank one keeps the meeting's) and whether others may share. */
    fun submitInfo(title: String, enableShare: Boolean) {
        liveTitle = title.takeIf { it.isNotBlank() }
        shareEnabled = enableShare
        val now = meetingLiveData.getShareLiveData().value
        meetingLiveData.getShareLiveData().value = if (now?.hasScreen() == true) ShareSelection(enableShare, now.screenModel)
            else ShareSelection(enableShare, now?.fileModel)
    }

    /** The live goes on air: its controls replace its preparation. */
    fun startLive() {
        meetingLiveData.getLiveEstablishLiveData().value = false
    }

    /** The host takes the live off air, back to its preparation. */
    fun stopLive() {
        if (isHost()) meetingLiveData.getLiveEstablishLiveData().value = true
    }

    /** Leaves the live, as the room's leave does. */
    fun close() = handOff()

    fun avatarUrl(userId: String): String? = attendees.value?.firstOrNull { it.userId == userId }?.personAvatar

    fun nameOf(uid: String): String? = attendees.value?.firstOrNull { it.uid.toString() == uid }?.personName

    /** The live's main person is the host until another is made main; names follow the room's people. */
    private fun showLivePeople(host: MeetingUserStatusModel?, people: List<MeetingUserStatusModel>) {
        if (liveState.userInfo().value == null && host != null) {
            liveState.userInfo().value = ActiveLiveMainChangedEvent(host.userId, host.uid.toString(), host.cameraStatus)
        }
        liveState.visibility().value = true
        liveState.userNames().value = people.associateBy { LiveMsgProcessor.getInstance().userKey(it.uid.toString()) }
    }

    /** The room's shares and main person as the room's parts post them. */
    private inner class LiveSubscriber {
        @Subscribe
        fun onEvent(event: ActiveShareFileEvent) {
            // The room records the file shown and who shows it (the files page and the actions stop it).
            val file = event.shareFileCtoModel
            MeetingControlManager.getInstance().fileShare.start(file.shareUserId,
                attendees.value?.firstOrNull { it.userId == file.shareUserId }?.personName, file.id)
            meetingLiveData.getShareLiveData().postValue(ShareSelection(shareEnabled, event.shareFileCtoModel))
        }

        @Subscribe
        fun onEvent(event: ShareChangedEvent) {
            if (!event.isShare) meetingLiveData.getShareLiveData().postValue(ShareSelection(shareEnabled, null as ShareScreenModel?))
        }

        @Subscribe
        fun onEvent(event: ActiveLiveMainChangedEvent) {
            liveState.userInfo().postValue(event)
        }
    }

    private val audioManager by lazy { getApplication<Application>().getSystemService(Context.AUDIO_SERVICE) as AudioManager }

    /** The audio call's state, fed from the room's people, this device and the time in the room. */
    private val callState by lazy {
        CallState().also { state ->
            attendees.observeForever { people ->
                people.firstOrNull { !it.isMe }?.let { state.userStatus().value = it }
                state.joinStatus().value = isInMeeting()
            }
            meetingStatus().meetingTime().observeForever { state.callTime().value = it }
            refreshCallDevices(state)
        }
    }

    fun callState(): CallState = callState

    /** Whether the call is on: the room entered holds someone besides this user. */
    fun isInMeeting(): Boolean = LiveMsgProcessor.getInstance().meetingCtoModel != null &&
            attendees.value.orEmpty().any { !it.isMe }

    /** This user's mike in the call: an open one is closed on the server (as the top control's mute), a closed one opens. */
    fun toggleMic() {
        val device = LiveMsgProcessor.getInstance().deviceHelper
        if (device.isMicOn) {
            closeMyMike { refreshCallDevices(callState) }
        } else {
            device.openAudio()
            refreshCallDevices(callState)
        }
    }

    /** Hands the call off: this user leaves the room through its lifecycle (a call ends for both). */
    fun handOff() {
        CallMeetingLifecycleImpl().exit(null)
    }

    /** The call's sound goes between the speaker and the earpiece (none while a headset is in). */
    fun switchSpeaker() {
        if (!audioManager.isWiredHeadsetOn) {
            audioManager.isSpeakerphoneOn = !audioManager.isSpeakerphoneOn
            refreshCallDevices(callState)
        }
    }

    /** The call's screen goes full screen (the status bar hidden), or back. */
    fun switchToFullScreen(activity: FragmentActivity?) {
        val window = activity?.window ?: return
        if (window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    private fun refreshCallDevices(state: CallState) {
        state.micState().value = if (LiveMsgProcessor.getInstance().deviceHelper.isMicOn) 1 else 0
        state.audioDevice().value = when {
            audioManager.isWiredHeadsetOn -> 0
            audioManager.isSpeakerphoneOn -> 1
            else -> 2
        }
    }

    override fun onCleared() {
        BusProvider.getBus().unregister(liveSubscriber)
        disposables.dispose()
        usersRequest?.dispose()
    }

    /**
     * The room's status: whether the rotate control shows (video meetings), the host's name, the
     * time in the room
     */
    class MeetingStatus {
        private val rotateVisible = MutableLiveData<Boolean>()
        private val hostName = MutableLiveData<String>()
        private val meetingTime = MutableLiveData<String>()
        private val commentMuteType = MutableLiveData(0)

        fun rotateVisible(): MutableLiveData<Boolean> = rotateVisible
        fun hostName(): MutableLiveData<String> = hostName
        fun meetingTime(): MutableLiveData<String> = meetingTime

        /** 1: all are muted in the comments, 2: this user is, else they may comment. */
        fun commentMuteType(): MutableLiveData<Int> = commentMuteType
    }

    /**
     * An audio call's state: whether it is on (joinStatus), the other person (userStatus), this
     * user's mike (micState, 1 on), the sound's device (audioDevice: 0 headset, 1 speaker, 2
     * earpiece) and the call's time (callTime).
     */
    class CallState {
        private val joinStatus = ThreadMutableLiveData<Boolean>()
        private val userStatus = ThreadMutableLiveData<MeetingUserStatusModel>()
        private val micState = ThreadMutableLiveData<Int>()
        private val audioDevice = ThreadMutableLiveData<Int>()
        private val callTime = ThreadMutableLiveData<String>()

        fun joinStatus(): ThreadMutableLiveData<Boolean> = joinStatus
        fun userStatus(): ThreadMutableLiveData<MeetingUserStatusModel> = userStatus
        fun micState(): ThreadMutableLiveData<Int> = micState
        fun audioDevice(): ThreadMutableLiveData<Int> = audioDevice
        fun callTime(): ThreadMutableLiveData<String> = callTime
    }

    companion object {
        private const val TAG = "MeetingViewModel"
        private const val PAGE_SIZE = 100
        private const val RENDER_MODE_HIDDEN = 1

        /** The view model of the room screen activity. */
        @JvmStatic
        fun get(activity: FragmentActivity?): MeetingViewModel {
            val owner = activity ?: throw IllegalStateException("not attached to the room")
            return ViewModelProvider(owner, ViewModelProvider.AndroidViewModelFactory.getInstance(owner.application))
                .get(MeetingViewModel::class.java)
        }

        /** The room screen's view model, its status set for the meeting entered. */
        @JvmStatic
        fun obtain(activity: FragmentActivity?): MeetingViewModel = get(activity).apply {
            status.rotateVisible().value = meetingInfo().isContainVideo
            if (meetingLiveData.getLiveEstablishLiveData().value == null) meetingLiveData.getLiveEstablishLiveData().value = isHost()
        }
    }
}
