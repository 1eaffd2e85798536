package com.zennoria.meeting.call.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import cleanup.MeetingCleanup
import com.HBIS.yzj.R
import com.galvonex.meeting.common.call.IMeetingCalling
import com.galvonex.service.IMeetingFloatService
import com.melvenix.android.ui.MelveNixFragmentActivity
import com.zennoria.meeting.call.helper.LiveMsgProcessor
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.ui.main.live.LiveMoreDialogFragment
import com.zennoria.meeting.call.ui.social.SocialDialogObserver
import com.zennoria.meeting.call.ui.transfer.TransferHostActivity
import app.util.ToastUtils
import com.zennoria.meeting.call.unify.CallMeetingLifecycleImpl

/**
 * The meeting room screen: the room's title and its invitees, and a button to leave, which goes
 * through the meeting's lifecycle (CallMeetingLifecycleImpl); back leaves the meeting going in its
 * float window; its host may hand the host role on (TransferHostActivity); a live broadcast's more-functions
 * (LiveMoreDialogFragment) open from it, and the room's invitation and share dialogs show over it (SocialDialogObserver). Opened with an incoming audio call
 * instead, it shows the caller with answer and decline. There is no media engine in this build
 * (MeetingSdkManager), so no audio or video is shown.
 */
class MeetingActivity : MelveNixFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val calling = intent.getSerializableExtra(EXTRA_CALLING) as? IMeetingCalling
        val model = intent.getSerializableExtra(EXTRA_MEETING) as? MeetingCtoModel
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        when {
            calling != null -> {
                root.addView(TextView(this).apply { text = calling.name })
                root.addView(TextView(this).apply { text = calling.title })
                root.addView(button(calling.rejectTextResId) { calling.reject(this); finish() })
                root.addView(button(R.string.meeting_calling_accept) { calling.accept(this); finish() })
            }
            model != null -> {
                if (LiveMsgProcessor.getInstance().roomId != model.roomId) {
                    LiveMsgProcessor.getInstance().meetingCtoModel = model
                }
                MeetingCleanup.getInstance().add { finish() }
                root.addView(TextView(this).apply { text = model.title ?: model.roomId })
                model.inviteeUserIds?.forEach { userId -> root.addView(TextView(this).apply { text = userId }) }
                if (model.isHost) {
                    root.addView(button(R.string.meeting_action_transfer_host) { TransferHostActivity.start(this, false) })
                }
                if (model.isLiveMeeting) {
                    root.addView(button(R.string.meeting_function_more) {
                        LiveMoreDialogFragment.newInstance().show(supportFragmentManager, LiveMoreDialogFragment.getTagName())
                    })
                }
                val meetingViewModel = MeetingViewModel.get(this)
                SocialDialogObserver.bind(this, meetingViewModel.getSocialViewModelAdapter())
                meetingViewModel.toastLiveData.observeNonNull(this) { ToastUtils.show(it) }
                root.addView(button(android.R.string.cancel) { CallMeetingLifecycleImpl().exit(null) })
            }
            else -> {
                finish()
                return
            }
        }
        setContentView(root)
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
