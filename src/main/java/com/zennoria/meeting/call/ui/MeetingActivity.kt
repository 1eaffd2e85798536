package com.zennoria.meeting.call.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import cleanup.MeetingCleanup
import com.galvonex.meeting.common.call.IMeetingCalling
import com.galvonex.service.IMeetingFloatService
import com.melvenix.android.ui.MelveNixFragmentActivity
import com.zennoria.meeting.call.helper.LiveMsgProcessor
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionManager
import com.zennoria.meeting.call.ui.main.live.LivePortraitContainerFragment
import com.zennoria.meeting.call.ui.main.phone.PhoneCallingViewModel
import com.zennoria.meeting.call.ui.main.phone.PhoneNormalFragment
import com.zennoria.meeting.call.ui.main.video.VideoNormalFragment
import com.zennoria.meeting.call.ui.social.SocialDialogObserver
import app.util.ToastUtils
import control.MeetingControlManager
import meeting.attendee.dialog.AttendeeActionHelper

/**
 * The meeting room screen: the room's own screen for the meeting's type (roomFragment: a live
 * broadcast's LivePortraitContainerFragment, an audio call's PhoneNormalFragment, else the video
 * room's VideoNormalFragment) over the room's people as the meeting server lists them
 * (MeetingViewModel: on the mike, then online; again when they change); back leaves the meeting
 * going in its float window. A tap on a person opens the actions on them
 * (AttendeeActionDialogFragment, run by AttendeeActionManager: mute, remove, hand the host role
 * on), and the room's invitation and share dialogs show over it (SocialDialogObserver). Opened
 * with an incoming audio call instead, it rings in PhoneNormalFragment with answer and decline.
 * There is no media engine in this build (MeetingSdkManager), so no audio or video is shown.
 */
class MeetingActivity : MelveNixFragmentActivity(), AttendeeActionManager.ActionManagerProvider {

    private var actionManager: AttendeeActionManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val calling = intent.getSerializableExtra(EXTRA_CALLING) as? IMeetingCalling
        val model = intent.getSerializableExtra(EXTRA_MEETING) as? MeetingCtoModel
        val screen = when {
            calling != null -> {
                ringCall(calling)
                PhoneNormalFragment.newInstance(true)
            }
            model != null -> {
                if (LiveMsgProcessor.getInstance().roomId != model.roomId) {
                    LiveMsgProcessor.getInstance().meetingCtoModel = model
                }
                MeetingCleanup.getInstance().add { finish() }
                val viewModel = MeetingViewModel.obtain(this)
                SocialDialogObserver.bind(this, viewModel.getSocialViewModelAdapter())
                viewModel.toastLiveData.observeNonNull(this) { ToastUtils.show(it) }
                actionManager = AttendeeActionManager(model, viewModel.toastLiveData, null).also { AttendeeActionHelper.observe(this, it) }
                viewModel.attendees.observe(this) { attendees ->
                    MeetingControlManager.getInstance().memberCount = attendees.size
                    MeetingControlManager.getInstance().personDetails.updatePersons(attendees, false)
                }
                LiveMsgProcessor.getInstance().usersChanged.observe(this) { viewModel.loadAttendees() }
                viewModel.loadAttendees()
                roomFragment(model)
            }
            else -> {
                finish()
                return
            }
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, screen).commit()
        }
    }

    override fun getActionManager(): AttendeeActionManager = actionManager!!

    /**
     * The audio call ringing (PhoneNormalFragment's ringing layout over PhoneCallingViewModel): the
     * room's end closes it; once answered, this screen turns into the call's room.
     */
    private fun ringCall(calling: IMeetingCalling) {
        val ringing = PhoneCallingViewModel.obtain(this).apply { setMeetingCalling(calling) }
        ringing.closePageData().observe(this) { finish() }
        ringing.toastData().observe(this) { ToastUtils.show(it) }
        LiveMsgProcessor.getInstance().callEvents.observe(this) { (event, roomId) ->
            if (roomId == ringing.callingInfo().yzjRoomId) ringing.handleCallEvent(event)
        }
        ringing.acceptModel.observeNonNull(this) { model ->
            LiveMsgProcessor.getInstance().meetingCtoModel = model
            MeetingCleanup.getInstance().add { finish() }
            val viewModel = MeetingViewModel.obtain(this)
            actionManager = AttendeeActionManager(model, viewModel.toastLiveData, null).also { AttendeeActionHelper.observe(this, it) }
            LiveMsgProcessor.getInstance().usersChanged.observe(this) { viewModel.loadAttendees() }
            viewModel.loadAttendees()
            ringing.finishSignal.value = true
        }
    }

    /** The room's own screen for the meeting's type. */
    private fun roomFragment(model: MeetingCtoModel): Fragment = when {
        model.isLiveMeeting -> LivePortraitContainerFragment.newInstance()
        model.isPhoneMeeting -> PhoneNormalFragment.create()
        else -> VideoNormalFragment.create()
    }

    /** Back keeps the meeting going in its float window. */
    override fun onBackPressed() {
        if (LiveMsgProcessor.getInstance().meetingCtoModel != null) {
            IMeetingFloatService.getInstance().show(this)
        }
        super.onBackPressed()
    }

    companion object {
        const val ACTION_TAG = "AttendeeActionDialogFragment"
        private const val EXTRA_MEETING = "meeting"
        private const val EXTRA_CALLING = "calling"
        const val EXTRA_IS_CREATOR = "isCreator"

        /** Opens the room; isCreator says this user just created it. */
        @JvmStatic
        fun start(activity: Activity, isCreator: Boolean, model: MeetingCtoModel) {
            activity.startActivity(Intent(activity, MeetingActivity::class.java)
                .putExtra(EXTRA_MEETING, model)
                .putExtra(EXTRA_IS_CREATOR, isCreator))
        }

        /** The screen of an incoming audio call, to answer or decline. */
        @JvmStatic
        fun getCallingIntent(context: Context, calling: IMeetingCalling): Intent =
            Intent(context, MeetingActivity::class.java).putExtra(EXTRA_CALLING, calling)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        /** Back to the room that is going on (from its float window or banner). */
        @JvmStatic
        fun returnToMeeting(activity: Activity) {
            val model = LiveMsgProcessor.getInstance().meetingCtoModel ?: return
            activity.startActivity(Intent(activity, MeetingActivity::class.java)
                .putExtra(EXTRA_MEETING, model)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
        }
    }
}
