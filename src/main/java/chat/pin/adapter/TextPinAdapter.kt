/*
 * Binds a pinned text message through TextMsgDelegate with a pin-specific layout, text view and
 * color. The width limit is recomputed on every bind from the current select mode, and payloads
 * are ignored, so each call rebinds the whole text.
 */
package chat.pin.adapter

import android.app.Activity
import app.chat.message.TextMsgDelegate
import common.DensityUtils
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import itembinding.ItemBinder
import pin.PinModel

class TextPinAdapter(activity: Activity, iPinAdapter: IPinAdapter) : TextMsgDelegate(activity, R.layout.im_pin_item_text,
        R.id.im_pin_item_text, getMaxWidth(activity, false), R.color.fc32), ItemBinder<PinModel> {

    private val activity: Activity
    private val iPinAdapter: IPinAdapter

    init {
        this.activity = activity
        this.iPinAdapter = iPinAdapter
    }

    override fun bindItemWithPayloads(holder: ViewHolder, item: PinModel, position: Int, payloads: MutableList<Any>?) {
        super.setTextMaxWidth(getMaxWidth(activity, iPinAdapter.isSelectMode))
        super.bindData(holder, item, position)
    }

    companion object {
        /**
         * Screen width minus 72dp, minus a further dpWithMin(activity, 24f, 16f) when the flag is
         * true; it lives in the companion because the superclass constructor arguments call it.
         */
        private fun getMaxWidth(activity: Activity, hasAvatar: Boolean): Int {
            return DensityUtils.getScreenWidth(activity) - DensityUtils.dp2px(
                    72f
            ) - (if (hasAvatar) DensityUtils.dpWithMin(activity, 24f, 16f) else 0)
        }
    }
}
