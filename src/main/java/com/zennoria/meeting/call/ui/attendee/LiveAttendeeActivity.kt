package com.zennoria.meeting.call.ui.attendee

import android.app.Activity
import android.content.Intent
import android.view.View
import app.res4.StringIds
import app.util.ToastUtils
import com.HBIS.yzj.R
import com.zennoria.meeting.call.databinding.MeetingActChildListBinding
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.child.ChildMeetingActivity
import com.zennoria.meeting.call.ui.main.live.LiveConAdapter
import com.zennoria.meeting.call.ui.social.TipDialogFragment
import telredex.ConMikeListUpdater

/**
 * The people of a live broadcast, as an attendee sees them: those on the mike (LiveConAdapter,
 * kept by ConMikeListUpdater) from the meeting server; the title bar's right button reminds the
 * invitees who have not come (TipDialogFragment).
 */
class LiveAttendeeActivity : ChildMeetingActivity<AttendeeViewModel, MeetingActChildListBinding>() {

    private val users = ArrayList<MeetingUserStatusModel>()

    private val adapter by lazy { LiveConAdapter(this, users) }

    private val updater by lazy { ConMikeListUpdater(adapter, users) }

    override fun getLayoutId(): Int = R.layout.meeting_act_child_list

    override fun getViewModelClass(): Class<AttendeeViewModel> = AttendeeViewModel::class.java

    override fun getTitleRes(): Int = StringIds.meeting_function_attendee

    override fun createBinding(inflatedView: View) = MeetingActChildListBinding.bind(inflatedView)

    override fun initViews() {
        setRightVisibility(View.VISIBLE)
        setRightText(R.string.meeting_attendee_invite_all)
        rightTextView.setOnClickListener {
            TipDialogFragment.newInstance().show(supportFragmentManager, TipDialogFragment.tag)
        }
        binding.recyclerView.adapter = adapter
        viewModel.toastData.observeNonNull(this) { ToastUtils.show(it) }
        viewModel.conMikeLiveData.observeNonNull(this) {
            updater.updateUsers(it).dispatchUpdatesTo(adapter)
            binding.emptyView.visibility = if (updater.userCount == 0) View.VISIBLE else View.GONE
        }
        viewModel.loadConMikeUsers()
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, LiveAttendeeActivity::class.java))
        }
    }
}
