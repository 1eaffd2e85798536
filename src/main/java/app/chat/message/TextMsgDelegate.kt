/*
 * Renders text messages with emoji and link spans in a nested list. bindData casts the record's
 * message and hands it to bindText, which callers can also use directly with a TextMsgEntity. The
 * width limit and extra text are read at each bind, so the setters affect only rows bound
 * afterwards.
 */
package app.chat.message

import android.app.Activity
import android.widget.TextView
import com.HBIS.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.im.chat.adapter.viewholder.TextMsgHolder
import com.galvonex.im.chat.entity.TextMsgEntity
import com.galvonex.utils.EmojiUtils
import chat.action.ChatLinkHandler
import app.util.ActivityUtils
import common.DensityUtils

/**
 * 文本消息代理对象
 */
open class TextMsgDelegate(
    private val activity: Activity,
    private val layoutResId: Int = R.layout.im_merge_item_content_text,
    private val textViewId: Int = R.id.im_merge_item_content_text_tv,
    private var textMaxWidth: Int = DensityUtils.getScreenWidth(activity) - DensityUtils.dpToPx(40f) - DensityUtils.dip2px(activity, 30f),
    private val horizontalPadding: Int = R.color.fc1,
    private val verticalPadding: Int = horizontalPadding,
    private val callBack: ChatLinkHandler.ChatEventCallback = ChatLinkHandler(activity, null, null).callback
) : NestedMessageDelegate {
    /**
     * Passed to ActivityUtils.applyText on every bind; null unless setExtraText was called.
     */
    private var extraText: String? = null

    override fun onHolderCreated(holder: ViewHolder?) {

    }

    override fun bindData(holder: ViewHolder, chatRecord: ChatRecordItem, index: Int) {
        val textEntity = chatRecord.bizMsgInfo as TextMsgEntity
        bindText(holder, textEntity)
    }

    fun bindText(holder: ViewHolder, textMsgEntity: TextMsgEntity) {
        val textView = holder.getView(textViewId) as TextView
        // Views are reused, so any listener left by an earlier bind is cleared before the new text
        // goes in.
        textView.setOnClickListener(null)
        textView.tag = textMsgEntity
        // Emoji expressions are replaced first, and the result is turned into a span sized against
        // textMaxWidth. By default a 1080 px screen at density 3 gives 1080 - 120 - 90 = 870 px.
        val content = TextMsgHolder.createTextSpan(
            textMsgEntity, EmojiUtils.getExpressionString(activity, textMsgEntity.content),
            R.color.fc32, textView, textMaxWidth, callBack,
            false
        )
        ActivityUtils.applyText(
            activity,
            textView,
            content,
            null,
            extraText,
            null, R.color.fc32, R.color.fc32,
            horizontalPadding, verticalPadding, true, false
        )
    }

    override fun isForItem(item: ChatRecordItem, position: Int): Boolean {
        return item.bizMsgInfo is TextMsgEntity
    }

    override fun getLayoutResId(): Int {
        return layoutResId
    }

    fun setExtraText(text: String?) {
        extraText = text
    }

    fun setTextMaxWidth(width: Int) {
        textMaxWidth = width
    }

}
