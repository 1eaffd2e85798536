/*
 * Renders a file record as a media row. The icon is chosen from the file extension, the file name
 * becomes the title and a formatted size becomes the description. Taps go to the FileListener
 * along with the tapped view and the entity stored in the row container's tag.
 */
package chat.merge.items

import android.app.Activity
import android.view.View
import com.HBIS.yzj.R
import com.melvenix.android.domain.ChatRecord
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.im.chat.entity.FileMsgEntity
import com.galvonex.im.merge.MergeRecordItem
import chat.action.FileHandler
import app.util.StringUtils3

class FileMergeItem(
    activity: Activity,
    private val fileMsgCallBack: FileHandler.FileListener
) : MergeRecordItem(activity) {

    private val clickListener = View.OnClickListener { v ->
        fileMsgCallBack.onFileClick(v, v.tag as FileMsgEntity)
    }

    override fun bindView(holder: ViewHolder, chatRecord: ChatRecord, position: Int) {
        val fileEntity = chatRecord.getBizOriginalMsgInfo() as FileMsgEntity

        // The icon resource comes from ImageUitls.getFileIconRes, keyed by fileEntity.ext.
        holder.setImageResource(
            R.id.tag_list_item_app_icon,
            ImageUitls.getFileIconRes(fileEntity.ext, false)
        )

        holder.setText(R.id.tag_list_item_app_title, fileEntity.name)

        val fileSize = StringUtils3.formatFileSize(fileEntity.size)
        // If formatFileSize returns null, the view shows an empty string instead of keeping text
        // from an earlier bind.
        holder.setText(
            R.id.tag_list_item_app_description, fileSize ?: ""
        )
        holder
            .setTag(R.id.im_merge_item_content_media_ly, fileEntity)
            .setOnClickListener(R.id.im_merge_item_content_media_ly, clickListener)
    }

    override fun getLayoutId(): Int {
        return R.layout.im_merge_item_content_media
    }

    override fun isForViewType(
        item: ChatRecord,
        position: Int
    ): Boolean {
        // The safe cast gives null for records that are not files, so the check below rejects
        // them. Only file entities with ftype 0 are claimed.
        val bizInfo = item.getBizOriginalMsgInfo() as? FileMsgEntity
        return bizInfo is FileMsgEntity && bizInfo.ftype == 0
    }
}
