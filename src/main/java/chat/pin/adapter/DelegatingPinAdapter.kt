/*
 * Adapts a nested chat message delegate to the pin item frame: the delegate supplies the content
 * layout, decides which items it handles, and binds the content. After the base setup inflates the
 * delegate's layout, onHolderCreated lets the delegate prepare its views.
 */
package chat.pin.adapter

import android.app.Activity
import android.view.View
import app.chat.message.NestedMessageDelegate
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import itembinding.ItemBinder
import pin.PinModel

/**
 * Pin item whose content view is set up and bound by a chat message delegate.
 */
class DelegatingPinAdapter(
        activity: Activity,
        iPinAdapter: IPinAdapter,
        iChatMsgDataContainerViewDelegate: NestedMessageDelegate
) :
        BasePinAdapter(activity, iPinAdapter) {

    private val delegate: NestedMessageDelegate

    init {
        this.delegate = iChatMsgDataContainerViewDelegate
    }

    override fun setupViews(holder: ViewHolder, itemView: View) {
        super.setupViews(holder, itemView)
        delegate.onHolderCreated(holder)
    }

    override fun bindItemWithPayloads(holder: ViewHolder, item: PinModel, position: Int, payloads: MutableList<Any>?) {
        super.bindItemWithPayloads(holder, item, position, payloads)
        // The base call has already done a full bind or a check refresh; non-empty payloads are
        // also passed to the delegate when it implements ItemBinder.
        if (payloads.isNullOrEmpty().not()) {
            (delegate as? ItemBinder<PinModel>)?.bindItemWithPayloads(holder, item, position, payloads)
        }
    }

    override fun getLayoutId2(): Int {
        return delegate.layoutResId
    }

    override fun bindContent(holder: ViewHolder, chatRecord: PinModel, position: Int) {
        delegate.bindData(holder, chatRecord, position)
    }

    override fun matchesItem(item: PinModel, position: Int): Boolean {
        return delegate.isForItem(item, position)
    }

}
