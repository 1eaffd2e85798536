package com.zennoria.meeting.call.ui.attendee

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.zennoria.meeting.call.databinding.MeetingFraAttendeeBinding
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel
import telredex.ConMikeRefreshHelper

/**
 * A list of the room's people on the people page (LiveAttendeeActivity): the page's view model
 * (viewModel, the host activity's AttendeeViewModel), the list in its load-more layout
 * (adapterHelper over the adapter that createAdapter makes; onLoadMore asks for the next page) and
 * the button under it (inviteAllButton).
 */
abstract class AbsAttendeeFragment : Fragment() {

    private var _binding: MeetingFraAttendeeBinding? = null

    val binding: MeetingFraAttendeeBinding
        get() = _binding!!

    val hostActivity: FragmentActivity?
        get() = activity

    val viewModel: AttendeeViewModel by lazy {
        ChildMeetingViewModel.getViewModel(requireActivity(), AttendeeViewModel::class.java)
    }

    lateinit var adapterHelper: ConMikeRefreshHelper
        private set

    val inviteAllButton: TextView
        get() = binding.inviteAll

    abstract fun createAdapter(): MultiItemTypeAdapter<MeetingUserStatusModel>

    open fun isRefreshEnabled(): Boolean = true

    abstract fun onLoadMore()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MeetingFraAttendeeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = createAdapter()
        binding.recyclerView.adapter = adapter
        adapterHelper = ConMikeRefreshHelper(binding.refreshLayout, adapter)
        adapterHelper.setListener { onLoadMore() }
        binding.refreshLayout.setEnableRefresh(isRefreshEnabled())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
