package chat.merge.items

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.HBIS.yzj.R
import com.melvenix.android.domain.ChatRecord
import com.melvenix.android.domain.MarkMedia
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.im.merge.MergeRecordItem
import com.galvonex.utils.GlideRequestBuilder

class MarkMediaItem(
    activity: Activity,
    private val onRecordClickListener: MarkMediaClickListener
) : MergeRecordItem(activity) {

    private val activity: Activity = activity
    private val clickListener = View.OnClickListener { v ->
        onRecordClickListener.onMarkMediaClick(v.tag as MarkMedia)
    }

    override fun bindView(holder: ViewHolder, chatRecord: ChatRecord, position: Int) {
        val media = chatRecord.media
        // The builder starts with mark_tip_link as its placeholder. The branches below may replace
        // that placeholder or add a URL before into is called.
        val builder = GlideRequestBuilder
            .fromActivity(activity)
            .setPlaceholderRes(R.drawable.mark_tip_link)
            .setCornerRadius()

        when {
            media.icon == null -> {
                // do nothing
            }
            media.icon.startsWith("drawable://") -> {
                builder.setPlaceholderRes(media.icon.substring(11).toInt())
            }
            media.icon.startsWith("http").not() -> {
                // Passes the icon string in the position where FileMergeItem passes a file
                // extension.
                builder.setPlaceholderRes(ImageUitls.getFileIconRes(media.icon, false))
            }
            else -> {
                builder.setUrl(media.icon)
            }
        }

        builder.into(holder.getView(R.id.tag_list_item_app_icon) as ImageView)
        holder.setText(R.id.tag_list_item_app_title, media.header)
        holder.setText(R.id.tag_list_item_app_description, media.text)
        holder
            .setTag(R.id.im_merge_item_content_media_ly, media)
            .setOnClickListener(R.id.im_merge_item_content_media_ly, clickListener)
    }

    override fun getLayoutId(): Int {
        return R.layout.im_merge_item_content_media
    }

    override fun isForViewType(
        item: ChatRecord,
        position: Int
    ): Boolean {
        val media = item.media
        // Only records whose media type is 3 use this row.
        return media != null && media.type == 3
    }
}
