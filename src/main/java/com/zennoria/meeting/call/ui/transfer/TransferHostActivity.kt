/*
 * Shows a selectable list of meeting users so the host can hand the host role to one of them, and
 * can also leave the meeting afterwards. The view model fills transferLiveData page by page. Each
 * page is diffed through OnlineDiffCallbackFactory and applied to the adapter by
 * ConMikeRefreshHelper, whose load-more listener asks for the next page. Selecting a row enables
 * the confirm text. Confirming opens a dialog whose right button sends transferHostAndQuit or
 * transferHost, depending on the IS_QUIT extra given to start. The page closes when the meeting
 * state changes and this user is no longer host.
 */
package com.zennoria.meeting.call.ui.transfer

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.galvonex.ui.dialog.MeetingDialogFragment
import com.galvonex.utils.ViewClickUtils
import com.zennoria.meeting.call.databinding.MeetingDialogVsTransferHostBinding
import com.zennoria.meeting.call.helper.LiveMsgProcessor
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.child.ChildMeetingActivity
import app.res4.ColorRes2
import app.res4.DimenRes2
import app.res4.LayoutRes
import app.res4.StringIds
import app.AppContext
import app.util.ResourceUtils
import app.meeting.attendee2.OnlineDiffCallbackFactory
import telredex.ConMikeRefreshHelper

/**
 * 描述：会议转主
 */
class TransferHostActivity :
    ChildMeetingActivity<TransferHostViewModel, MeetingDialogVsTransferHostBinding>() {

    companion object {
        /**
         * isQuit picks which transfer request the confirm dialog sends.
         */
        fun start(activity: Activity, isQuit: Boolean) {
            val intent = Intent(activity, TransferHostActivity::class.java)
                .apply {
                    putExtra("IS_QUIT", isQuit)
                }
            activity.startActivity(intent)
        }
    }

    /**
     * The listener applies each computed diff and its hadMore flag to the adapter, then calls
     * finishLoadMore.
     */
    private val transferDiffResultHelper: OnlineDiffCallbackFactory by lazy {
        OnlineDiffCallbackFactory().apply {
            setDiffResultListener {
                loadMoreAssist.applyUsers(it.diffResult, it.meetingUserStatusModels, it.hadMore)
                loadMoreAssist.finishLoadMore()
            }
        }
    }

    /**
     * Defaults to false when the extra is absent, so the plain transfer path is taken.
     */
    private val isQuit: Boolean by lazy {
        intent.getBooleanExtra("IS_QUIT", false)
    }

    /**
     * Reads binding on first access, so it must not be touched before the binding exists.
     */
    private val loadMoreAssist by lazy { ConMikeRefreshHelper(binding.refreshLayout, transferHostAdapter) }

    /**
     * Starts empty; rows arrive through loadMoreAssist.applyUsers.
     */
    private val transferHostAdapter: TransferHostAdapter by lazy { TransferHostAdapter(this, ArrayList()) }

    override fun getLayoutId(): Int {
        return LayoutRes.meeting_dialog_vs_transfer_host
    }

    override fun getViewModelClass(): Class<TransferHostViewModel> {
        return TransferHostViewModel::class.java
    }

    override fun getTitleRes(): Int {
        return StringIds.meeting_transfer_host_title
    }

    override fun createBinding(inflatedView: View): MeetingDialogVsTransferHostBinding {
        return MeetingDialogVsTransferHostBinding.bind(inflatedView)
    }

    override fun getContentBackgroundColor(): Int {
        return ColorRes2.meeting_dialog_content_bg
    }

    override fun initViews() {
        // The confirm text starts in fcu5 and is not clickable, the same state as
        // setConfirmEnabled(false), until the adapter reports a selection.
        setRightVisibility(0)
        setRightText(StringIds.btn_dialog_ok)
        rightTextView.setTextColor(ContextCompat.getColor(AppContext.getContext(), ColorRes2.fcu5))
        rightTextView.isClickable = false

        // The adapter's selection flag drives the confirm state directly.
        transferHostAdapter.setOnSelectChangedListener {
            setConfirmEnabled(it)
        }
        binding.recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .v(
                    DimenRes2.meeting_dp_54,
                    DimenRes2.meeting_dp_0
                )
                .l(ColorRes2.fcu3)
                .p(DimenRes2.meeting_dp_divider).s()
        )
        binding.recyclerView.adapter = transferHostAdapter

        // Pages are diffed first rather than set on the adapter directly.
        viewModel.transferLiveData.observeNonNull(this) {
            transferDiffResultHelper.submitModels(it)
        }
        // A tap only opens the dialog; the request itself is sent from the dialog's right button.
        ViewClickUtils.setClickListener(rightTextView) {
            showTransferDialog()
        }
        loadMoreAssist.setListener {
            viewModel.loadMoreTransfer()
        }
        // This is the first load; later pages come from the load-more listener through
        // loadMoreTransfer.
        viewModel.askTransferData()
        // The page closes once this user has handed the host role on.
        LiveMsgProcessor.getInstance().getMeetingState().observe(this) { if (!viewModel.meetingInfo.isHost) finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // If the lazy diff helper was never used, reading it here creates it just to destroy it.
        transferDiffResultHelper.destroy()
    }

    private fun setConfirmEnabled(isEnable: Boolean) {
        // true gives fcu6 and clickable; false gives fcu5 and not clickable.
        val colorId = if (isEnable) ColorRes2.fcu6 else ColorRes2.fcu5
        rightTextView.setTextColor(ContextCompat.getColor(AppContext.getContext(), colorId))
        rightTextView.isClickable = isEnable
    }

    private fun showTransferDialog() {
        val index = transferHostAdapter.getSelectedPosition()
        // -1 means nothing is selected, and then the tap does nothing.
        if (index != -1) {
            // The row is cast to MeetingUserStatusModel; any other row type would throw
            // ClassCastException.
            val transferUser = transferHostAdapter.dataList[index] as MeetingUserStatusModel
            MeetingDialogFragment.Builder()
                .setTitle(ResourceUtils.getString(StringIds.meeting_dialog_transfer_title))
                .setTip(ResourceUtils.formatString(StringIds.meeting_dialog_transfer_msg,viewModel.meetingInfo.title))
                .setOnRightClickListener { meetingDialogFragment ->
                    if (isQuit) {
                        // The quit path sends only the id; the plain path also passes the name,
                        // for reporting after success.
                        viewModel.transferHostAndQuit(transferUser.userId)
                    } else {
                        viewModel.transferHost(transferUser.userId, transferUser.personName)
                    }
                }.create()
                .show(supportFragmentManager, MeetingDialogFragment.TAG)
        }

    }
}
