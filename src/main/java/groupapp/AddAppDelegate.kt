/*
 * Delegate for the "add" rows in the group app list. It reuses BaseAppDelegate's row binding and
 * click callback. When a holder is created, it sets the action button text to the add string. It
 * also passes the theme color and 0 to that button's delegate.
 */
package groupapp

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import app.chatapp.ChatAppHolder
import app.chatapp.GroupAppItem
import com.HBIS.yzj.R
import com.flyco.roundview.RoundTextView
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.room.chatapp.ChatAppBean

/**
 * 添加应用
 *
 */
class AddAppDelegate(context: Context, callback: (ChatAppHolder) -> Unit) :
    BaseAppDelegate(
        context,
        callback
    ) {
    override fun onHolderCreated(holder: ViewHolder, itemView: View) {
        (holder.getView(R.id.im_gapp_item_app_action) as RoundTextView).run {
            setText(R.string.im_gapp_add)
            delegate.run {
                u(ContextCompat.getColor(itemView.context, R.color.theme_fc18))
                k(0)
            }
        }
    }

    /**
     * The match is by type, so only items wrapped as AddAppItem get this add styling; a plain
     * ChatAppHolder does not.
     */
    override fun isForItem(item: GroupAppItem, position: Int): Boolean = item is AddAppItem

    class AddAppItem(chatAppBean: ChatAppBean) : ChatAppHolder(chatAppBean)
}
