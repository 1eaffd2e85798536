/*
 * Compound menu entry inflated from im_msg_menu_item, an icon and a label that can both be set
 * from the ImMsgMenuItem styleable attributes in XML. The label's string resource id is kept in
 * resId so callers can read it back with getTResId. setText updates both resId and the shown
 * label, while setTResId changes only the stored id.
 */
package com.melvenix.android.dailog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.HBIS.yzj.R
import com.HBIS.yzj.R.styleable

class ImMsgMenuItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * 文本资源Res ID
     */
    private var resId: Int = 0

    init {
        View.inflate(context, R.layout.im_msg_menu_item, this)

        attrs?.let {
            // Index 1 is read both as a resource id and as text; if it is not a resource
            // reference, resId stays 0.
            val typeArray = context.obtainStyledAttributes(it, styleable.ImMsgMenuItem)
            typeArray?.let {
                // 下标 1 为文本资源，下标 0 为图标
                this.resId = typeArray.getResourceId(1, 0)
                findViewById<TextView>(R.id.im_msg_menu_item_text).text =
                    typeArray.getString(1)

                findViewById<ImageView>(R.id.im_msg_menu_item_icon).setImageDrawable(
                    typeArray.getDrawable(
                        0
                    )
                )

                typeArray.recycle()
            }
        }
    }

    fun setText(textResId: Int) {
        this.resId = textResId
        findViewById<TextView>(R.id.im_msg_menu_item_text).setText(this.resId)
    }

    fun getTResId(): Int {
        return resId
    }

    fun setTResId(resId: Int) {
        this.resId = resId
    }
}
