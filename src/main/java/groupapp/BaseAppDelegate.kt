/*
 * Binds a ChatAppBean row in the group app list: name, summary with a fallback string, an optional
 * support line, a 40dp icon loaded through GlideRequestBuilder, and an action button. Subclasses
 * such as AddAppDelegate add isForItem and holder setup. The action button carries the bound
 * ChatAppHolder as its tag. One shared click listener reads that tag back and hands the holder to
 * the callback.
 */
package groupapp

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.chatapp.ChatAppHolder
import app.chatapp.GroupAppItem
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.room.chatapp.ChatAppBean
import com.galvonex.utils.GlideRequestBuilder
import common.DensityUtils
import app.util.ResourceUtils
import delegates.HolderItemDelegate
import util.StringUtils2

abstract class BaseAppDelegate(
    private val context: Context,
    private val callback: (ChatAppHolder) -> Unit
) : HolderItemDelegate<GroupAppItem> {
    override fun bind(holder: ViewHolder, item: GroupAppItem, position: Int) {
        (item as ChatAppHolder).run {
            holder.setText(R.id.im_gapp_item_app_name, this.chatAppBean.appName)
                .setText(
                    R.id.im_gapp_item_app_desc,
                    StringUtils2.nullIfBlank(chatAppBean.summary)
                        ?: ResourceUtils.getString(R.string.im_gapp_desc_no)
                )

            // A null or blank support text hides the view, so a reused row does not keep the
            // support line of an earlier item.
            StringUtils2.nullIfBlank(buildSupportText(this.chatAppBean))?.let { support ->
                holder.setVisible(R.id.im_gapp_item_app_support, true)
                    .setText(R.id.im_gapp_item_app_support, support)
            } ?: let {
                holder.setVisible(R.id.im_gapp_item_app_support, false)
            }
            GlideRequestBuilder.Companion.newBuilder(context)
                .setSize(DensityUtils.dip2px(context, 40F))
                .setPlaceholder(R.mipmap.im_gapp_icon_default)
                .setUrlWithSpec(chatAppBean.iconUrl)
                .setCrossFade(true)
                .into(holder.getView(R.id.im_gapp_item_app_icon) as ImageView)

            // The tag is reset on every bind, so the shared listener gets the holder currently
            // shown in this row.
            holder.setTag(R.id.im_gapp_item_app_action, this)
                .setOnClickListener(R.id.im_gapp_item_app_action, clickListener)
        }
    }


    /**
     * When appUrl is empty, the text is the desk string alone. Otherwise it appends the group type
     * label (1 single, 2 multi) and the range label (1 inner, 2 out), each followed by the
     * separator. For example, groupType 1 with groupRange 2 gives the single and out strings
     * joined by 、. If both codes are unknown, nothing is appended and the result is null.
     */
    private fun buildSupportText(item: ChatAppBean): String? {
        val supportBuilder = StringBuilder()
        if (TextUtils.isEmpty(item.appUrl)) {
            supportBuilder.append(ResourceUtils.getString(R.string.im_gapp_support_desk))
                .append(separator)
        } else {
            if (item.groupType == 1) {
                supportBuilder.append(ResourceUtils.getString(R.string.im_gapp_support_single))
                    .append(separator)
            } else if (item.groupType == 2) {
                supportBuilder.append(ResourceUtils.getString(R.string.im_gapp_support_multi))
                    .append(separator)
            }
            if (item.groupRange == 1) {
                supportBuilder.append(ResourceUtils.getString(R.string.im_gapp_support_inner))
                    .append(separator)
            } else if (item.groupRange == 2) {
                supportBuilder.append(ResourceUtils.getString(R.string.im_gapp_support_out))
                    .append(separator)
            }
        }
        // removeSuffix drops the separator that trails the last appended part before the text goes
        // into the format string.
        return if (supportBuilder.isNotEmpty()) {
            ResourceUtils.formatString(
                R.string.im_gapp_support_format,
                supportBuilder.removeSuffix(separator).toString()
            )
        } else null
    }

    private val clickListener = View.OnClickListener { v ->
        onItemClick(v)
    }

    /**
     * as? ignores clicks on a view whose tag is not a ChatAppHolder.
     */
    private fun onItemClick(v: View) {
        (v.tag as? ChatAppHolder)?.let {
            callback.invoke(it)
        }
    }

    override fun getLayoutId(): Int = R.layout.im_gapp_item_app

    /**
     * Declared after the listener, but it is read only inside buildSupportText during bind, by
     * which time it is initialised.
     */
    private val separator = "、"
}
