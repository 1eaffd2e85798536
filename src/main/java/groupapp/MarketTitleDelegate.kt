/*
 * Binds the static title row for MarketTitleItem entries: fixed title text, with the help and
 * description views hidden.
 */
package groupapp

import app.chatapp.GroupAppItem
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import delegates.ItemDelegate

class MarketTitleDelegate : ItemDelegate<GroupAppItem> {
    override fun bind(holder: ViewHolder, item: GroupAppItem, position: Int) {
        // The item carries no data, so each MarketTitleItem renders the same title string with
        // both side views hidden.
        holder.setTextRes(R.id.im_gapp_item_title_name, R.string.im_gapp_more_app)
            .setVisible(R.id.im_gapp_item_title_help, false)
            .setVisible(R.id.im_gapp_item_title_desc, false)
    }

    override fun getLayoutId(): Int = R.layout.im_gapp_item_market_title

    override fun isForItem(item: GroupAppItem, position: Int): Boolean {
        return item is MarketTitleItem
    }

    class MarketTitleItem : GroupAppItem
}
