package com.zennoria.meeting.call.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import cleanup.MeetingCleanup
import com.HBIS.yzj.R
import com.galvonex.meeting.common.call.IMeetingCalling
import com.galvonex.service.IMeetingFloatService
import com.melvenix.android.ui.MelveNixFragmentActivity
import com.zennoria.meeting.call.helper.LiveMsgProcessor
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionDialogFragment
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionManager
import com.zennoria.meeting.call.ui.main.live.LivePortraitContainerFragment
import com.zennoria.meeting.call.ui.main.phone.PhoneCallingViewModel
import com.zennoria.meeting.call.ui.main.phone.PhoneNormalFragment
import com.zennoria.meeting.call.ui.main.video.VideoNormalFragment
import com.zennoria.meeting.call.ui.social.SocialDialogObserver
import app.util.ToastUtils
import com.zennoria.meeting.call.ui.widget.MeetingTopControlLayout
import com.zennoria.meeting.call.unify.CallMeetingLifecycleImpl
import control.MeetingControlManager
import meeting.attendee.dialog.AttendeeActionHelper

/**
 * The meeting room screen: its top control (MeetingTopControlLayout: title, host, time, this user's
 * mike and camera, more) and its people as the meeting server lists them (MeetingViewModel: on
 * the mike, then online; again when they change), and a button to leave, which goes through the
 * meeting's lifecycle (CallMeetingLifecycleImpl); back leaves the meeting going in its float
 * window. A tap on a person opens the actions on them (AttendeeActionDialogFragment, run by
 * AttendeeActionManager: mute, remove, hand the host role on); a live broadcast is its live
 * fragments (LivePortraitContainerFragment), and the room's invitation and share dialogs show over it
 * (SocialDialogObserver). Opened with an incoming audio call
 * instead, it shows the caller with answer and decline. There is no media engine in this build
 * (MeetingSdkManager), so no audio or video is shown.
 */
class MeetingActivity : MelveNixFragmentActivity(), AttendeeActionManager.ActionManagerProvider,
    AttendeeActionManager.UserKickedListener {

    private var actionManager: AttendeeActionManager? = null

    private lateinit var attendeeRows: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val calling = intent.getSerializableExtra(EXTRA_CALLING) as? IMeetingCalling
        val model = intent.getSerializableExtra(EXTRA_MEETING) as? MeetingCtoModel
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        when {
            calling != null -> {
                val frame = FrameLayout(this).apply { id = View.generateViewId() }
                root.addView(frame, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                ringCall(calling)
                if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(frame.id, PhoneNormalFragment.newInstance(true)).commit()
            }
            model != null -> {
                if (LiveMsgProcessor.getInstance().roomId != model.roomId) {
                    LiveMsgProcessor.getInstance().meetingCtoModel = model
                }
                MeetingCleanup.getInstance().add { finish() }
                val viewModel = MeetingViewModel.obtain(this)
                attendeeRows = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
                val room = roomFragment(model)
                if (room != null) {
                    val frame = FrameLayout(this).apply { id = View.generateViewId() }
                    root.addView(frame, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                    if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(frame.id, room).commit()
                } else {
                    root.addView(MeetingTopControlLayout(this).apply {
                        bindViewModel(viewModel, this@MeetingActivity, true)
                        setTitle(viewModel.title)
                    })
                    root.addView(attendeeRows)
                    root.addView(button(android.R.string.cancel) { CallMeetingLifecycleImpl().exit(null) })
                }
                SocialDialogObserver.bind(this, viewModel.getSocialViewModelAdapter())
                viewModel.toastLiveData.observeNonNull(this) { ToastUtils.show(it) }
                actionManager = AttendeeActionManager(model, viewModel.toastLiveData, this).also { AttendeeActionHelper.observe(this, it) }
                viewModel.attendees.observe(this) { showAttendees(it) }
                LiveMsgProcessor.getInstance().usersChanged.observe(this) { viewModel.loadAttendees() }
                viewModel.loadAttendees()
            }
            else -> {
                finish()
                return
            }
        }
        setContentView(root)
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
            LiveMsgProcessor.getInstance().usersChanged.observe(this) { viewModel.loadAttendees() }
            viewModel.loadAttendees()
            ringing.finishSignal.value = true
        }
    }

    /** The room's own screen for the meeting's type; null keeps this activity's list of people. */
    private fun roomFragment(model: MeetingCtoModel): Fragment? = when {
        model.isLiveMeeting -> LivePortraitContainerFragment.newInstance()
        model.isPhoneMeeting -> PhoneNormalFragment.create()
        model.isContainVideo && !model.isLiveMeeting -> VideoNormalFragment.create()
        else -> null
    }

    override fun onUserKicked(userStatus: MeetingUserStatusModel) {
        attendeeRows.findViewWithTag<LinearLayout>(userStatus.userId)?.let { attendeeRows.removeView(it) }
    }

    private fun showAttendees(attendees: List<MeetingUserStatusModel>) {
        MeetingControlManager.getInstance().memberCount = attendees.size
        MeetingControlManager.getInstance().personDetails.updatePersons(attendees, false)
        attendeeRows.removeAllViews()
        attendees.forEach { attendee ->
            attendeeRows.addView(LinearLayout(this).apply {
                tag = attendee.userId
                gravity = Gravity.CENTER_VERTICAL
                addView(ImageView(context).apply {
                    setImageResource(if (attendee.isHadAudio) R.drawable.meeting_con_mike_on else R.drawable.meeting_con_mike_off)
                })
                addView(TextView(context).apply { text = attendee.personName })
                setOnClickListener {
                    AttendeeActionDialogFragment.newInstance(attendee).show(supportFragmentManager, ACTION_TAG)
                }
            })
        }
    }

    /** Back keeps the meeting going in its float window. */
    override fun onBackPressed() {
        if (LiveMsgProcessor.getInstance().meetingCtoModel != null) {
            IMeetingFloatService.getInstance().show(this)
        }
        super.onBackPressed()
    }

    private fun button(textRes: Int, onClick: () -> Unit) = Button(this).apply {
        setText(textRes)
        setOnClickListener { onClick() }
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
