/*
 * Shows video messages in a nested list. Each ViewHolder gets a VideoMsgHolder at creation, and
 * bindData casts it back to show the video with its index. The layout manager is used only to
 * build the progress listener.
 */
package app.chat.message

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import chat.action.VideoDownloadController
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.im.chat.adapter.viewholder.VideoMsgHolder
import com.galvonex.im.chat.entity.VideoMsgEntity

/**
 * 视频消息代理对象
 */
class VideoMsgDelegate(
    private val activity: Activity,
    layoutManager: LinearLayoutManager,
    private val layoutResId: Int = R.layout.im_merge_item_content_video
) : NestedMessageDelegate {

    /**
     * One listener is shared by all holders of this delegate, so its download controller is shared
     * too.
     */
    private val progressListener: VideoDownloadController.VideoClickListener =
        VideoMsgProgressUpdater(activity, layoutManager)

    override fun onHolderCreated(holder: ViewHolder) {
        holder.setExtra(VideoMsgHolder(activity, holder.getConvertView(), progressListener))
    }

    /**
     * These casts fail unless isForItem matched and onHolderCreated ran for this holder.
     */
    override fun bindData(holder: ViewHolder, chatRecord: ChatRecordItem, index: Int) {
        val videoEntity = chatRecord.bizMsgInfo as VideoMsgEntity
        val videoMsgHolder = holder.getExtra() as VideoMsgHolder
        videoMsgHolder.showVideo(videoEntity, index)
    }

    override fun isForItem(item: ChatRecordItem, position: Int): Boolean {
        return item.bizMsgInfo is VideoMsgEntity
    }

    override fun getLayoutResId(): Int {
        return layoutResId
    }
}
