/*
 * Turns each new list of shared files into an Entity that pairs the list with a DiffUtil result
 * against the previously submitted list, and emits it through the base adapter's submit. The first
 * call diffs against an empty list.
 */
package com.zennoria.meeting.call.ui.file

import androidx.recyclerview.widget.DiffUtil
import adapter.BaseListAdapter
import io.reactivex.ObservableEmitter

/**
 * 文件列表适配器
 */
internal class FileListAdapter :
    BaseListAdapter<FileListAdapter.Entity>() {
    private var oldModels: MutableList<ShareFileCtoModel> = mutableListOf()

    /**
     * 更新数据
     */
    fun updateFiles(newModels: MutableList<ShareFileCtoModel>) {
        submit { emitter: ObservableEmitter<Entity> ->
            oldModels?.run {
                val diffResult = DiffUtil.calculateDiff(
                    FileDiffCallback(this, newModels)
                )
                // The new list is stored only after the diff so the next call compares against it;
                // the reference is kept, not copied.
                oldModels = newModels
                emitter.onNext(Entity(newModels, diffResult))
            }
            emitter.onComplete()
        }
    }

    data class Entity(
        /**
         * 文件列表
         */
        val shareFileCtoModels: List<ShareFileCtoModel>,
        /**
         * 新老数据比较的结果
         */
        val diffResult: DiffUtil.DiffResult
    )
}
