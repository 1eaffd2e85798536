/*
 * Shows a pinned app-share message inside the shared pin item frame. setupViews builds one
 * AppShareMsgHolder per view holder and stores it as the holder tag, and bindContent later fetches
 * that tag and binds the message entity to it, so setupViews must run first for each holder.
 */
package chat.pin.adapter

import android.app.Activity
import android.view.View
import chat.action.AppShareHandler
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.im.chat.adapter.viewholder.AppShareMsgHolder
import com.galvonex.im.chat.entity.AppShareMsgEntity
import pin.PinModel

class AppShareMsgPinAdapter(
        activity: Activity,
        iPinAdapter: IPinAdapter,
        appShareMsgCallBack: AppShareHandler.AppShareListener
) : BasePinAdapter(activity, iPinAdapter) {

    /**
     * Kept here because the base class holds its own copy privately.
     */
    private val activity: Activity
    private val appShareMsgCallBack: AppShareHandler.AppShareListener

    init {
        this.activity = activity
        this.appShareMsgCallBack = appShareMsgCallBack
    }


    override fun setupViews(holder: ViewHolder, itemView: View) {
        super.setupViews(holder, itemView)
        holder.setBackgroundRes(R.id.chatcontent_share_app, R.drawable.message_bubble_with_border)
        holder.setHolderTag(AppShareMsgHolder(activity, holder.getConvertView(), appShareMsgCallBack))

    }

    override fun bindContent(holder: ViewHolder, item: PinModel, position: Int) {
        val shareHolder = holder.getHolderTag() as AppShareMsgHolder
        // The cast holds only for items that matchesItem accepted.
        val infoEntity = item.bizMsgInfo as AppShareMsgEntity
        shareHolder.bind(infoEntity)
    }

    override fun getLayoutId2(): Int = R.layout.message_share_msg_item

    override fun matchesItem(item: PinModel, position: Int): Boolean {
        return item.bizMsgInfo is AppShareMsgEntity
    }

}
