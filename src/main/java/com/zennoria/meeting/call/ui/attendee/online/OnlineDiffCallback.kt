package com.zennoria.meeting.call.ui.attendee.online

import androidx.recyclerview.widget.DiffUtil
import com.zennoria.meeting.call.request.MeetingUserStatusModel

/** Online people are the same row when they are the same person; the row changes with its state. */
open class OnlineDiffCallback(
    private val oldModels: List<MeetingUserStatusModel>,
    private val newModels: List<MeetingUserStatusModel>
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldModels.size

    override fun getNewListSize() = newModels.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldModels[oldItemPosition] == newModels[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldModels[oldItemPosition] === newModels[newItemPosition]
}
