/*
 * Dialog that reports the outcome of relating groups: a title and tip chosen by how many
 * succeeded, above a list of the groups from the result shown through LinkGroupAdapter.
 * newInstance copies the count and the groups from a RelateResult. onCreateDialog builds the
 * content and sizes the list for up to four rows, and onStart sets the window width.
 */
package com.zennoria.meeting.call.ui.main.live

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.KingdeeDialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.dornemex.eas.eclite.model.PersonDetail
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.galvonex.utils.ViewClickUtils
import common.DensityUtils
import relate.RelateResult
import app.util.ResourceUtils
import app.res4.ColorRes2
import app.res4.DimenRes2
import app.res4.LayoutRes
import app.res4.MeetingIds
import app.res4.StringIds

class LinkGroupErrorDialogFragment : KingdeeDialogFragment() {

    /**
     * This is set only by newInstance and stays 0 for a fragment created any other way.
     */
    private var successCount = 0
    lateinit var personDetails: List<PersonDetail>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment rebuilt by the system has no list, so it closes instead of showing.
        if (!::personDetails.isInitialized) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(LayoutInflater.from(activity).inflate(LayoutRes.meeting_dialog_link_group, null))
        val tvTitle = dialog.findViewById<TextView>(MeetingIds.meeting_dialog_link_group_title)
        val tvTip = dialog.findViewById<TextView>(MeetingIds.meeting_dialog_link_group_tip)
        // Zero successes show the error wording; otherwise the success tip is formatted with the
        // count.
        if (successCount == 0) {
            tvTitle.setText(StringIds.meeting_link_error_title)
            tvTip.setText(StringIds.meeting_link_error_tip)
        } else {
            tvTitle.setText(StringIds.meeting_link_success_same_title)
            tvTip.text = ResourceUtils.getString(StringIds.meeting_link_success_same_tip, successCount)
        }
        ViewClickUtils.setClickListener(dialog.findViewById(MeetingIds.meeting_dialog_link_group_known)) {
            dismissAllowingStateLoss()
        }
        val rvGroup = dialog.findViewById<RecyclerView>(MeetingIds.meeting_dialog_link_group_rv)
        // The list height covers at most four rows plus the dividers between them. For example, 2
        // people give 2 item heights, 1 divider and the meeting_dp_4 extra; 6 people give 4 item
        // heights, 3 dividers and no extra, so later rows are out of view until scrolled.
        val realCount = Math.min(personDetails.size, 4)
        var height = (realCount * getResources().getDimension(DimenRes2.meeting_live_relate_group_item_height)
                + (realCount - 1) * getResources().getDimension(DimenRes2.meeting_live_relate_group_item_divider))
        if (realCount < 4) {
            height += getResources().getDimension(DimenRes2.meeting_dp_4)
        }
        // The height is applied only if the list view already has layout params.
        rvGroup.layoutParams?.let {
            it.height = height.toInt()
            rvGroup.layoutParams = it
        }
        // context!! throws if the fragment is detached when the dialog is built.
        val adapter = LinkGroupAdapter(context!!, personDetails)
        rvGroup.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(activity)
                .colorResId(ColorRes2.dividing_line)
                .sizeResId(DimenRes2.meeting_live_relate_group_item_divider)
                .build()
        )
        rvGroup.adapter = adapter
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val context = context ?: return
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        // The width is set in onStart, once the dialog window exists: 72% of the screen width,
        // with the height wrapping the content. A missing context, dialog or window skips this
        // step.
        window.setLayout((DensityUtils.getScreenWidth(context) * 0.72).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        /** The dialog for the groups of result that could not be related (count: those that were). */
        fun newInstance(result: RelateResult) = LinkGroupErrorDialogFragment().apply {
            successCount = result.count
            personDetails = result.groups
        }
    }
}
