/*
 * Renders a shared-app record as a media row with a thumbnail, title and description, and reports
 * taps to the AppShareListener passed to the constructor. bindView stores the entity as the tag of
 * the row container, so the single shared click listener can read back which entity was tapped.
 */
package chat.merge.items

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.HBIS.yzj.R
import com.melvenix.android.domain.ChatRecord
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.im.chat.entity.AppShareMsgEntity
import com.galvonex.im.merge.MergeRecordItem
import com.galvonex.utils.GlideRequestBuilder
import chat.action.AppShareHandler

class AppShareMergeItem(
    activity: Activity,
    private val appShareMsgCallBack: AppShareHandler.AppShareListener
) : MergeRecordItem(activity) {

    private val activity: Activity = activity

    /**
     * One listener serves every bound row. It casts the clicked view's tag back to
     * AppShareMsgEntity, and this works only because bindView sets that tag on the same view id.
     */
    private val clickListener = View.OnClickListener { v ->
        appShareMsgCallBack.onAppShareClick(v.tag as AppShareMsgEntity)
    }

    override fun bindView(holder: ViewHolder, chatRecord: ChatRecord, position: Int) {
        // This is an unchecked cast, so bindView relies on isForViewType having matched this
        // record first.
        val entity = chatRecord.getBizOriginalMsgInfo() as AppShareMsgEntity
        // Loads thumbUrl into the icon view, showing mark_tip_link as the placeholder with rounded
        // corners.
        GlideRequestBuilder.fromActivity(activity)
            .setUrl(entity.thumbUrl)
            .setPlaceholderRes(R.drawable.mark_tip_link)
            .setCornerRadius()
            .into(holder.getView(R.id.tag_list_item_app_icon) as ImageView)

        holder.setText(R.id.tag_list_item_app_title, entity.title)
        holder.setText(R.id.tag_list_item_app_description, entity.content)
        holder
            .setTag(R.id.im_merge_item_content_media_ly, entity)
            .setOnClickListener(R.id.im_merge_item_content_media_ly, clickListener)
    }


    override fun getLayoutId(): Int {
        return R.layout.im_merge_item_content_media
    }

    override fun isForViewType(item: ChatRecord, position: Int): Boolean {
        return item.getBizOriginalMsgInfo() is AppShareMsgEntity
    }
}
