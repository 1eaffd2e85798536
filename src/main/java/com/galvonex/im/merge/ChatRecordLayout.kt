/*
 * A compound view that inflates a title-and-content layout into itself and looks up both children
 * once in init, so setText updates them without further lookups. The content goes through
 * MultiEllipsizeTextView.setContent rather than a plain text setter.
 */
package com.galvonex.im.merge

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import com.HBIS.yzj.R
import com.galvonex.ui.widget.MultiEllipsizeTextView

class ChatRecordLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private val titleView: TextView
    private val contentView: MultiEllipsizeTextView

    init {
        inflate(context, R.layout.im_layout_chat_record, this)

        titleView = findViewById(R.id.im_layout_chat_record_title)
        contentView = findViewById(R.id.im_layout_chat_record_content)
    }

    fun setText(title: String?, content: String?) {
        titleView.text = title

        contentView.setContent(content)
    }
}
