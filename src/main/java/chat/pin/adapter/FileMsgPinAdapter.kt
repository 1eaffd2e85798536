/*
 * Shows a pinned file message in the pin item frame by reusing FileMsgHolder, created once in
 * setupViews and stored as the holder tag, then fetched and bound to the file entity in
 * bindContent.
 */
package chat.pin.adapter

import android.app.Activity
import android.view.View
import chat.action.FileHandler
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.im.chat.adapter.viewholder.FileMsgHolder
import com.galvonex.im.chat.entity.FileMsgEntity
import pin.PinModel

class FileMsgPinAdapter(
        activity: Activity, iPinAdapter: IPinAdapter,
        fileMsgCallBack: FileHandler.FileListener
) : BasePinAdapter(activity, iPinAdapter) {

    private val callBack: FileHandler.FileListener

    init {
        this.callBack = fileMsgCallBack
    }

    override fun setupViews(holder: ViewHolder, itemView: View) {
        super.setupViews(holder, itemView)
        holder.setBackgroundRes(R.id.layout, R.drawable.message_bubble_with_border)
        holder.setHolderTag(FileMsgHolder(holder.getConvertView(), callBack))
    }

    override fun bindContent(holder: ViewHolder, item: PinModel, position: Int) {
        val fileMsgHolder = holder.getHolderTag() as FileMsgHolder
        // The cast relies on matchesItem having accepted only FileMsgEntity items.
        val infoEntity = item.bizMsgInfo as FileMsgEntity
        fileMsgHolder.bind(infoEntity)
    }

    override fun getLayoutId2(): Int {
        return R.layout.message_left_file_item
    }

    override fun matchesItem(item: PinModel, position: Int): Boolean {
        // A safe cast compared with null, so any other entity type gives false rather than an
        // exception.
        return item.bizMsgInfo as? FileMsgEntity != null
    }
}
