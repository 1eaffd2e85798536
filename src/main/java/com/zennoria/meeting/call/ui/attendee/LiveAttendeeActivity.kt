/*
 * Shows the people page of a live broadcast as two tabs over one screen. The joined tab is a list
 * of the people on the mike, fed by the view model's conMikeLiveData. The uncommitted tab holds
 * OfflineAttendeeFragment, which is added the first time that tab is opened. Switching tabs only
 * recolours the tab labels and swaps which views are visible.
 */
package com.zennoria.meeting.call.ui.attendee

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res4.StringIds
import app.util.ToastUtils
import com.HBIS.yzj.R
import com.zennoria.meeting.call.databinding.MeetingActChildListBinding
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.child.ChildMeetingActivity
import com.zennoria.meeting.call.ui.attendee.offline.OfflineAttendeeFragment
import com.zennoria.meeting.call.ui.main.live.LiveConAdapter
import telredex.ConMikeListUpdater

/**
 * The people of a live broadcast, as an attendee sees them: those on the mike (LiveConAdapter,
 * kept by ConMikeListUpdater) from the meeting server (tab "joined"), and the invitees who have
 * not come (tab "uncommitted": OfflineAttendeeFragment, which rings and reminds them).
 */
class LiveAttendeeActivity : ChildMeetingActivity<AttendeeViewModel, MeetingActChildListBinding>() {

    /**
     * The same list object backs both the adapter and the updater, so what the updater writes is
     * what the adapter draws.
     */
    private val users = ArrayList<MeetingUserStatusModel>()

    private val adapter by lazy { LiveConAdapter(this, users) }

    private val updater by lazy { ConMikeListUpdater(adapter, users) }

    override fun getLayoutId(): Int = R.layout.meeting_act_attendee

    override fun getViewModelClass(): Class<AttendeeViewModel> = AttendeeViewModel::class.java

    override fun getTitleRes(): Int = StringIds.meeting_function_attendee

    override fun createBinding(inflatedView: View) = MeetingActChildListBinding.bind(inflatedView)

    override fun initViews() {
        findViewById<View>(R.id.meeting_attendee_tab_joined).setOnClickListener { showTab(false) }
        findViewById<View>(R.id.meeting_attendee_tab_uncommitted).setOnClickListener { showTab(true) }
        // showTab reads updater.userCount, which creates the updater and adapter lazily before the
        // adapter is attached.
        showTab(false)
        binding.recyclerView.adapter = adapter
        viewModel.toastData.observeNonNull(this) { ToastUtils.show(it) }
        viewModel.conMikeLiveData.observeNonNull(this) {
            // The updater returns the changes from the old list to the new one, and these go to
            // the adapter as item notifications rather than a full rebind.
            updater.updateUsers(it).dispatchUpdatesTo(adapter)
            // The empty view appears only when there is nobody on the mike and the joined list is
            // the visible tab. This way, data that arrives while the uncommitted tab is open does
            // not cover it.
            binding.emptyView.visibility = if (updater.userCount == 0 && binding.recyclerView.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        }
        // The load is started after the observers are registered.
        viewModel.loadConMikeUsers()
    }

    /** Shows the invitees not in the room (offline) or those on the mike; the shown tab is coloured. */
    private fun showTab(offline: Boolean) {
        // Colour fcu6 marks the shown tab and fcu5 the other; for example, showTab(true) gives
        // joined fcu5 and uncommitted fcu6.
        findViewById<TextView>(R.id.meeting_attendee_tab_joined).setTextColor(ContextCompat.getColor(this, if (offline) R.color.fcu5 else R.color.fcu6))
        findViewById<TextView>(R.id.meeting_attendee_tab_uncommitted).setTextColor(ContextCompat.getColor(this, if (offline) R.color.fcu6 else R.color.fcu5))
        binding.recyclerView.visibility = if (offline) View.GONE else View.VISIBLE
        binding.emptyView.visibility = if (!offline && updater.userCount == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.meeting_attendee_offline).visibility = if (offline) View.VISIBLE else View.GONE
        // The fragment is added at most once per container. Later switches only hide or show it,
        // so its pages stay loaded, and a fragment the FragmentManager restores is found here
        // instead of being added twice.
        if (offline && supportFragmentManager.findFragmentById(R.id.meeting_attendee_offline) == null) {
            supportFragmentManager.beginTransaction().add(R.id.meeting_attendee_offline, OfflineAttendeeFragment.create()).commit()
        }
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, LiveAttendeeActivity::class.java))
        }
    }
}
