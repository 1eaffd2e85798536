/*
 * Renders ftype 1 or 2 image messages inside a nested message list. onHolderCreated attaches an
 * ImageMsgHolder to each ViewHolder and bindData reuses it, so the create hook must run first. By
 * default the click listener reads the same chatRecords list the delegate was given.
 */
package app.chat.message

import android.app.Activity
import chat.action.ImageHandler
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.im.chat.adapter.viewholder.ImageMsgHolder
import com.galvonex.im.chat.entity.ImageMsgEntity

/**
 * 图片消息代理对象
 */
class ImageMsgDelegate<T: ChatRecordItem>(
    private val activity: Activity,
    private val chatRecords: List<T> = mutableListOf<T>(),
    private val imageClickListener: ImageHandler.ImageListener = ImageMsgClickListener(activity, chatRecords),
    private val layoutResId: Int = R.layout.im_merge_item_content_image
) : NestedMessageDelegate {

    override fun onHolderCreated(holder: ViewHolder) {
        holder.setExtra(ImageMsgHolder(activity, holder.getConvertView(), imageClickListener))
    }

    override fun isForItem(item: ChatRecordItem, position: Int): Boolean {
        // A null or non-image message maps to -1, so it is rejected.
        val ftype = (item.bizMsgInfo as? ImageMsgEntity)?.ftype ?: -1
        return ftype == 1 || ftype == 2
    }

    override fun bindData(holder: ViewHolder, item: ChatRecordItem, position: Int) {
        val imageHolder = holder.getExtra() as ImageMsgHolder
        imageHolder.showImage(item.bizMsgInfo as ImageMsgEntity, null)
    }

    override fun getLayoutResId(): Int {
        return layoutResId
    }
}
