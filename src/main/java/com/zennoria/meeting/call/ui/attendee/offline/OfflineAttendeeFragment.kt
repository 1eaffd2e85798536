/*
 * Shows the offline attendee list with paging and an invite-all button. Each page from the view
 * model goes to a diff helper, whose listener applies the diff and stops the load-more indicator.
 * Pull-to-refresh is off, so new data only arrives through the first fetch and onLoadMore.
 */
package com.zennoria.meeting.call.ui.attendee.offline

import android.os.Bundle
import android.view.View
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.galvonex.utils.ViewClickUtils
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AbsAttendeeFragment
import com.zennoria.meeting.call.ui.social.TipDialogFragment
import meeting.attendee.offline.OfflineDiffCallbackFactory
import com.HBIS.yzj.R

class OfflineAttendeeFragment : AbsAttendeeFragment() {
    /**
     * 差异更新辅助
     */
    private val diffResultHelper by lazy {
        // Built lazily on first use; each diff result is applied with its hadMore flag.
        OfflineDiffCallbackFactory().apply {
            setDiffResultListener { update ->
                adapterHelper.applyUsers(update.diffResult, update.meetingUserStatusModels, update.hadMore)
                // Load-more is finished after every applied update, whether or not more pages
                // remain.
                adapterHelper.finishLoadMore()
            }
        }
    }

    companion object {
        fun create(): OfflineAttendeeFragment {
            return OfflineAttendeeFragment()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the diff helper when the fragment itself is destroyed, not just its view.
        diffResultHelper.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapterHelper.setEmptyView(binding.emptyWrapper)
        inviteAllButton.setText(R.string.meeting_attendee_invite_all)
        ViewClickUtils.setClickListener(inviteAllButton) {
            // 呼叫全员
            TipDialogFragment.newInstance().show(parentFragmentManager, TipDialogFragment.tag)
        }
        // Observing with viewLifecycleOwner stops page deliveries once the view is destroyed.
        viewModel.pageLiveData.observe(viewLifecycleOwner) {
            diffResultHelper.submitModels(it)
        }
        // The first fetch starts after the observer is registered.
        viewModel.fetchAttendees()
    }

    override fun isRefreshEnabled(): Boolean = false
    override fun createAdapter(): MultiItemTypeAdapter<MeetingUserStatusModel> {
        // Needs an attached host activity because of the !!; a tap on invite is passed to
        // viewModel.onAttendeeClick.
        val createAdapter = OfflineAttendeeAdapter(hostActivity!!, ArrayList()) {
            viewModel.onAttendeeClick(it)
        }
        return createAdapter
    }

    override fun onLoadMore() {
        viewModel.loadMore()
    }


}
