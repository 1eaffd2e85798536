package com.zennoria.meeting.call.ui.file

import androidx.recyclerview.widget.DiffUtil

/** The changes from one shared-file list to the next: the same file by id, changed by name, state or sharer. */
internal class FileDiffCallback(
    private val oldList: List<ShareFileCtoModel>,
    private val newList: List<ShareFileCtoModel>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.fileName == new.fileName && old.status == new.status && old.shareUserId == new.shareUserId
    }
}
