/*
 * Compares the last guest status list sent out with a new one and passes both the new list and the
 * DiffUtil result on as one Entity. submitList hands computeDiff to the inherited submit, which
 * supplies the Emitter. computeDiff emits one Entity and then completes. currentModels holds the
 * previous list, so each diff is taken against the list before it, starting from an empty list.
 */
package com.zennoria.meeting.call.ui.main.video

import androidx.recyclerview.widget.DiffUtil
import adapter.BaseListAdapter
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.adapter.ConMikeDiffCallback
import log.Logger
import io.reactivex.Emitter

/**
 *   计算会议控制视频列表差异工具类
 */
class VideoGuestDiffResultHelper : BaseListAdapter<VideoGuestDiffResultHelper.Entity>() {

    private val tag = "VideoGuestDiffResultHelper"
    private var currentModels: List<MeetingUserStatusModel> = mutableListOf()

    fun submitList(meetingUserStatusModels: List<MeetingUserStatusModel>) {
        submit {
            computeDiff(meetingUserStatusModels, it)
        }
    }

    /**
     * 计算差异结果
     */
    private fun computeDiff(
        meetingUserStatusModels: List<MeetingUserStatusModel>,
        event: Emitter<Entity>
    ) {
        val start = System.currentTimeMillis()
        Logger.debug(tag, " ")
        Logger.debug(tag, "----------开始计算----------")
        Logger.debug(tag, "线程名=${Thread.currentThread().name}")
        Logger.debug(tag, "总个数=${meetingUserStatusModels.size}")
        val diffResult =
            DiffUtil.calculateDiff(ConMikeDiffCallback(currentModels, meetingUserStatusModels))
        // currentModels is replaced only after the diff is calculated; reversing these steps would
        // compare the new list with itself. The caller's list reference is kept as it is.
        currentModels = meetingUserStatusModels
        val cost = System.currentTimeMillis() - start
        Logger.debug(tag, "算出DiffResult所需时间=${cost}ms")
        Logger.debug(tag, "----------计算结束----------")
        Logger.debug(tag, " ")

        event.onNext(Entity(currentModels, diffResult))
        Logger.info("callMeeting", "Video update list,size = ${currentModels.size},take ${cost}ms")
        event.onComplete()
    }

    data class Entity(
        val meetingUserStatusModels: List<MeetingUserStatusModel>,
        val diffResult: DiffUtil.DiffResult
    )
}
