/*
 * Pin binder that shows a message's plain content text in a simple text layout.
 */
package chat.pin.adapter

import android.app.Activity
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import pin.PinModel

class MergeTextPinAdapter(
        activity: Activity,
        iPinAdapter: IPinAdapter
) : BasePinAdapter(activity, iPinAdapter) {

    override fun matchesItem(item: PinModel, position: Int): Boolean {
        // Matches every item whatever its entity type.
        return true
    }

    override fun bindContent(holder: ViewHolder, item: PinModel, position: Int) {
        val content = item.bizMsgInfo.content
        // Null content is shown as empty text.
        holder.setText(R.id.im_merge_item_content_text_tv, content ?: "")
    }

    override fun getLayoutId2(): Int {
        return R.layout.im_merge_item_content_text
    }
}
