/*
 * Tells DiffUtil how two RecognizeModel lists differ. Rows match by model equality and count as
 * unchanged only while showText is equal, and every changed row gets an empty Bundle as its
 * payload.
 */
package com.zennoria.meeting.call.ui.main.video.recognize

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import recognize.RecognizeModel

class RecognizeDiffCallback(oldList: MutableList<RecognizeModel>,
                            newList: MutableList<RecognizeModel>) : DiffUtil.Callback() {

    private val oldList: MutableList<RecognizeModel> = arrayListOf()
    private val newList: MutableList<RecognizeModel> = arrayListOf()

    /**
     * Both lists are copied, so the diff reads fixed snapshots even if the caller later edits its
     * own lists.
     */
    init {
        this.oldList.addAll(oldList)
        this.newList.addAll(newList)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].showText.equals(newList[newItemPosition].showText)
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    /**
     * A non-null payload lets RecyclerView treat a change as a partial update rather than a full
     * rebind.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any {
        return Bundle()
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }
}
