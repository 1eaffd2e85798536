/*
 * Inflates a record-type row layout into itself and, when XML attributes are present, sets its
 * icon background and label text from the view's styled attributes.
 */
package com.galvonex.im.group.setting.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.HBIS.yzj.R
import com.HBIS.yzj.R.styleable

class GroupSettingRecordTypeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        View.inflate(context, R.layout.im_group_setting_record_type, this)

        // When the view is built in code without attributes, the icon and text keep whatever the
        // inflated layout defines.
        attrs?.let {
            context.obtainStyledAttributes(it,
                styleable.GroupSettingRecordTypeView)?.run {
                // Attributes are read by their index in the styleable array, so indexes 0 and 2
                // depend on the declared attribute order.
                findViewById<ImageView>(R.id.im_group_setting_record_type_icon).background = getDrawable(
                    0
                )

                findViewById<TextView>(R.id.im_group_setting_record_type_text).text = getString(
                    2
                )

                // The TypedArray is recycled only after both reads.
                recycle()
            }
        }
    }
}
