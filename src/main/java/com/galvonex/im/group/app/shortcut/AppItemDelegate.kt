/*
 * Binds app entries in a recycler list and reports taps on them. isForViewType routes only
 * ChatAppHolder items here. onViewHolderCreated hides the support and action views once per row.
 * convert fills in the name, description and icon, stores the holder in the row's tag and attaches
 * one shared listener. A tap reads that tag back and passes the holder to the constructor's
 * callback.
 */
package com.galvonex.im.group.app.shortcut

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.chatapp.ChatAppHolder
import app.chatapp.GroupAppItem as ChatItem
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.room.chatapp.ChatAppBean
import com.galvonex.utils.GlideRequestBuilder
import common.DensityUtils
import app.util.ResourceUtils
import delegate.ChatItemDelegate
import util.StringUtils2

/**
 * 应用列表-应用项目的代理界面
 */
class AppItemDelegate(private val context: Context, private val callback: (ChatAppHolder) -> Unit) :
    ChatItemDelegate<ChatItem> {

    /**
     * One listener serves every row, so which app a tap reports comes only from the tag that
     * convert sets on each bind.
     */
    private val clickListener = View.OnClickListener { view -> onItemClick(view) }

    private fun onItemClick(view: View?) {
        // A null view, or a tag that is not a ChatAppHolder, ends the click without calling back.
        val appHolder = view?.tag as? ChatAppHolder ?: return
        callback(appHolder)
    }

    override fun onViewHolderCreated(holder: ViewHolder, bean: View?) {
        holder.setVisible(R.id.im_gapp_item_app_support, false)
                .setVisible(R.id.im_gapp_item_app_action, false)
        holder.itemView.setBackgroundResource(R.drawable.selector_listview_item)
    }

    override fun convert(holder: ViewHolder, bean: ChatItem, index: Int) {
        // The cast relies on isForViewType having accepted the item; any other GroupAppItem type
        // would throw here.
        val appHolder = bean as ChatAppHolder
        holder.setText(R.id.im_gapp_item_app_name, appHolder.chatAppBean.appName)
        val desc = StringUtils2.nullIfBlank(appHolder.chatAppBean.summary)
                ?: ResourceUtils.getString(R.string.im_gapp_desc_no)
        holder.setText(R.id.im_gapp_item_app_desc, desc)
        GlideRequestBuilder.with(context)
                .setSize(DensityUtils.dpToPx(context, 40f))
                .setPlaceholder(R.mipmap.default_app_icon, true)
                .setUrlWithSpec(appHolder.chatAppBean.iconUrl)
                .setCrossFade()
                .into(holder.getView(R.id.im_gapp_item_app_icon) as ImageView)

        holder.itemView.tag = appHolder
        holder.itemView.setOnClickListener(clickListener)
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.im_gapp_item_app
    }

    override fun isForViewType(bean: ChatItem, index: Int): Boolean {
        return bean is ChatAppHolder
    }

    class ChatAppItem(chatAppBean: ChatAppBean) : ChatAppHolder(chatAppBean)
}
