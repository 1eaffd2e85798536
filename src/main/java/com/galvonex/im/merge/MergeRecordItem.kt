package com.galvonex.im.merge

import android.app.Activity
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import message.MessageRenderer
import com.HBIS.yzj.R
import com.melvenix.android.domain.ChatRecord
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.ui.activity.SubjectRepliesActivity
import com.galvonex.ui.view.FlowLayout1
import com.galvonex.utils.GlideRequestBuilder
import qo.ActionHelper
import adapter.ItemRenderer
import time.TimeUtils.millis2String

/**
 * Base row for merged records: it binds the avatar, name, time and quick expressions. Subclasses
 * supply getContentLayoutRes and bindContent.
 */
abstract class MergeRecordItem(private val activity: Activity) :
    ItemRenderer<ChatRecord>, MessageRenderer<ChatRecord> {

    override fun getLayoutRes(): Int {
        return R.layout.im_merge_item_container
    }

    override fun inflateContent(holder: ViewHolder, itemView: View) {
        val viewStub =
            holder.getView<ViewStub>(R.id.im_merge_item_container_vs)
        // The layout must be set before inflate(). A ViewStub can be inflated only once.
        viewStub.layoutResource = getContentLayoutRes()
        viewStub.inflate()
    }

    override fun onBindViewHolder(holder: ViewHolder, chatRecord: ChatRecord, position: Int) {
        GlideRequestBuilder.with(activity)
            .setThumbnailUrl(chatRecord.headUrl)
            .run { withCircleCrop().into(holder.getView<ImageView>(R.id.im_merge_item_container_avatar)) }
        holder.setText(R.id.im_merge_item_container_name, chatRecord.title)

        // The original send time wins. When it is null or empty, the formatted updateTime is shown
        // instead.
        val sendTime = chatRecord.bizOriginalMsgInfo
            ?.sendTime
            ?.takeIf { it.isNotEmpty() }
            ?: millis2String(chatRecord.updateTime)
        ActionHelper.setTime(holder.getView<TextView>(R.id.im_merge_item_container_time), sendTime)

        bindContent(holder, chatRecord, position)

        // Comes from the activity-scoped ChatRecordViewModel. Hosts that are not a
        // FragmentActivity get an empty map.
        val personMap = (activity as? FragmentActivity)?.let { it ->
            ChatRecordViewModel.get(it).personMap
        } ?: emptyMap()
        // 快捷表情
        SubjectRepliesActivity.renderQuickExprs(
            activity,
            holder.getConvertView(),
            holder.getView<FlowLayout1>(R.id.flow_quick_expr),
            chatRecord.bizOriginalMsgInfo,
            personMap,
            false
        )
    }
}
