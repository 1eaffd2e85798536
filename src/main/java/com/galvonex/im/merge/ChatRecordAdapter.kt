/*
 * Builds the multi-type adapter that renders chat records by registering one item delegate per
 * message kind with MultiItemTypeAdapter. Nested-message delegates are wrapped by
 * addSpecialDelegate so they use the same registration call. chatType carries the nesting depth.
 * Below 2, merged messages get a MergeMsgDelegate that opens the next level at depth plus one; at
 * 2 or more, an EndOfRecordItem takes its place and caps the nesting.
 */
package com.galvonex.im.merge

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import com.melvenix.android.domain.ChatRecord
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import app.chat.message.ImageMsgDelegate
import app.chat.message.InteractiveCardMsgDelegate
import app.chat.message.MergeMsgDelegate
import app.chat.message.NestedMessageDelegate
import app.chat.message.VideoMsgDelegate
import chat.merge.items.AppShareMergeItem
import chat.merge.items.DelegatingMergeItem
import chat.merge.items.EndOfRecordItem
import chat.merge.items.ExistingTextItem
import chat.merge.items.FileMergeItem
import chat.merge.items.MarkMediaClickListener
import chat.merge.items.MarkMediaItem
import chat.merge.items.MediaTextItem
import chat.merge.items.TextRecordItem
import chat.merge.items.VoiceUnsupportedItem

class ChatRecordAdapter(
    private val activity: Activity,
    datas: MutableList<ChatRecord>,
    chatType: Int,
    layoutManager: LinearLayoutManager,
    onRecordClickListener: MarkMediaClickListener
) : MultiItemTypeAdapter<ChatRecord>(activity, datas) {

    init {
        addSpecialDelegate(InteractiveCardMsgDelegate())

        addItemViewDelegate(ExistingTextItem(activity))

        // For example, starting from location 0, levels 0 and 1 can open nested records, which
        // open as levels 1 and 2, while a record shown at level 2 cannot go deeper.
        if (chatType < 2) {
            addSpecialDelegate(MergeMsgDelegate(activity, chatType = chatType + 1))
        } else {
            // 聊天记录内容无法再次进入聊天记录
            addItemViewDelegate(EndOfRecordItem(activity))
        }

        // The image delegate receives the same datas list, so it sees every in-place refill made
        // by the activity.
        addSpecialDelegate(ImageMsgDelegate(activity, datas))

        addSpecialDelegate(VideoMsgDelegate(activity, layoutManager))

        addItemViewDelegate(FileMergeItem(activity, onRecordClickListener))

        addItemViewDelegate(AppShareMergeItem(activity, onRecordClickListener))

        addItemViewDelegate(VoiceUnsupportedItem(activity))

        addItemViewDelegate(TextRecordItem(activity))

        addItemViewDelegate(MarkMediaItem(activity, onRecordClickListener))

        addItemViewDelegate(MediaTextItem(activity))
    }

    override fun useItemDelegates() = true

    /**
     * Wraps a NestedMessageDelegate so it can be registered as an ordinary item delegate.
     */
    private fun addSpecialDelegate(delegate: NestedMessageDelegate) {
        addItemViewDelegate(DelegatingMergeItem(activity, delegate))
    }
}
