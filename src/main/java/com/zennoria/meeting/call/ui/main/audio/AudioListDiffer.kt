/*
 * Turns a MeetingUsers.UserModel into the ordered rows of the audio user list and computes a
 * DiffUtil result against the rows built on the previous call. Each updateUsers call sends the new
 * rows and their diff together as one Entity to the emitter given by submit, then completes it.
 * The stored rows are replaced each time, so the next call diffs against these.
 */
package com.zennoria.meeting.call.ui.main.audio

import androidx.recyclerview.widget.DiffUtil
import audiomodel.AudioAdapterModel
import com.zennoria.meeting.call.ui.main.audio.data.AudioStubModel
import helper.BaseListAdapter
import log.Logger
import meeting.MeetingUsers

class AudioListDiffer : BaseListAdapter<AudioListDiffer.Entity>() {
    private val TAG = "AudioDiffResultHelper"
    /**
     * Rows from the last update. This starts empty, so the first diff treats every row as
     * inserted.
     */
    private var items: List<AudioAdapterModel> = ArrayList()

    fun updateUsers(userModel: MeetingUsers.UserModel) {
        submit { emitter ->
            val test = System.currentTimeMillis()
            Logger.d(TAG, " ")
            Logger.d(TAG, "----------开始计算----------")
            Logger.d(TAG, "线程名=${Thread.currentThread().name}")
            Logger.d(TAG, "总个数=${userModel.totalCount}")
            //处理数据
            val totalCount = userModel.totalCount//总个数
            val conUsers = userModel.conMikeUsers//连麦列表
            val offUsers = userModel.handUpUsers//举手列表
            val guestUsers = userModel.guestUsers//观众列表
            val newList = ArrayList<AudioAdapterModel>()
            //1.判断是否有连麦用户，若没有，给占位
            if (conUsers.isEmpty()) {
                val conStub = AudioStubModel.createNoConMike()
                newList.add(conStub)
            } else {
                newList.addAll(conUsers)
            }
            //2.连麦用户后添加举手用户
            if (offUsers.isEmpty()) {
                //判断观众列表是否为空，若不空，再加占位赋值
                if (guestUsers.isEmpty().not()) {
                    // A divider goes in when there are guests but no hand-raised users, and in the
                    // else branch when there are hand-raised users; it is left out only when both
                    // lists are empty.
                    val offStub = AudioStubModel.createDivider()
                    newList.add(offStub)
                }
            } else {
                val offStub = AudioStubModel.createDivider()
                newList.add(offStub)
            }
            //3.判断是否超过500人
            if (totalCount > 500) {
                // The cap is checked on totalCount, not on the list sizes. For example, totalCount
                // 800 with 3 connected and 10 hand-raised users gives 13 < 500, so all 10
                // hand-raised users and the first 487 guests are added.
                val commonListSize = conUsers.size + offUsers.size
                //不到500人，填写满500人即可
                if (commonListSize < 500) {
                    val needAddSize = 500 - commonListSize
                    newList.addAll(offUsers)
                    newList.addAll(guestUsers.subList(0, needAddSize))
                } else {//若超过500人，则列表只展示举手和连麦用户
                    // In this branch only the first (500 minus connected) hand-raised users are
                    // kept, and no guests are added.
                    newList.addAll(offUsers.subList(0, 500 - conUsers.size))
                }
                //展示全部观众
                val seeAll = AudioStubModel.createMoreGuest()
                newList.add(seeAll)
            } else {//在500人以内，全部添加
                newList.addAll(offUsers)
                newList.addAll(guestUsers)
            }
            Logger.d("AudioDiffResultHelper", "根据个数限制叠加List耗时${System.currentTimeMillis() - test}ms")
            //计算列表差距
            val diff = DiffUtil.calculateDiff(AudioDiffCallback(items, newList))
            items = newList

            val diffTime = System.currentTimeMillis() - test
            Logger.d("AudioDiffResultHelper", "算出DiffResult所需时间=${diffTime}ms")
            Logger.d("AudioDiffResultHelper", "----------计算结束----------")
            Logger.d("AudioDiffResultHelper", " ")
            emitter.onNext(Entity(items, diff))
            Logger.i("callMeeting", "Audio update list,size = ${userModel.totalCount},take ${diffTime}ms")
            emitter.onComplete()
        }
    }

    data class Entity(
        /**
         * 实际应该刷新的列表数据
         */
        val iAudioAdapterModels: List<AudioAdapterModel>,

        /**
         * 比对的diff结果
         */
        val diffResult: DiffUtil.DiffResult
    )
}
