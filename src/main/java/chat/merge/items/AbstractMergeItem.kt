/*
 * Draws merged-record rows whose body is text. A subclass turns each record into a TextMsgEntity,
 * and a TextMsgDelegate then draws that text and also supplies the layout. After that, this class
 * fills in the forwarding line from the same entity.
 */
package chat.merge.items

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.chat.message.TextMsgDelegate
import com.HBIS.yzj.R
import com.melvenix.android.domain.ChatRecord
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.im.chat.entity.TextMsgEntity
import com.galvonex.im.merge.MergeRecordItem

abstract class AbstractMergeItem(private val activity: Activity) : MergeRecordItem(activity) {

    /**
     * One delegate serves each item instance and provides both the text rendering and getLayoutId,
     * so the views looked up in bindView come from the delegate's layout.
     */
    private val contentDecorator = TextMsgDelegate(activity)

    @SuppressLint("SetTextI18n")
    override fun bindView(
        holder: ViewHolder,
        chatRecord: ChatRecord,
        position: Int
    ) {
        // The entity is built first because both the text rendering and the forward fields below
        // read from it.
        val entity = createTextMsgEntity(holder, chatRecord, position)
        contentDecorator.bindText(holder, entity)

        val llForwardInfo = holder.getView(R.id.ll_forward_info) as ViewGroup
        val tvForwardPersonName = holder.getView(R.id.tv_forward_person_name) as TextView
        val tvForwardGroupName = holder.getView(R.id.tv_forward_group_name) as TextView

        // The forward row is shown only when forwardPersonName is non-null and non-empty: "Ann"
        // gives VISIBLE, while null or "" gives GONE. The two texts below are set either way.
        val visibility = entity.forwardPersonName.let {

            if (it.isNullOrEmpty().not()) View.VISIBLE else View.GONE
        }

        llForwardInfo.visibility = visibility
        val forwardStr = activity.getString(R.string.forwarded_from)
        tvForwardPersonName.text = "${forwardStr}: ${entity.forwardPersonName}"
        tvForwardGroupName.text = "(${entity.forwardGroupName})"
    }

    override fun getLayoutId(): Int {
        return contentDecorator.getLayoutResId()
    }

    /**
     * Subclasses return the entity whose content and forward fields this row displays, and it is
     * called once per bindView.
     */
    abstract fun createTextMsgEntity(
        holder: ViewHolder,
        chatRecord: ChatRecord,
        position: Int
    ): TextMsgEntity
}
