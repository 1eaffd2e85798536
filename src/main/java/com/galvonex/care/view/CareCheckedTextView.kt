/*
 * An AppCompatCheckedTextView that rewrites its XML padding when isCareEnabled() is true.
 */
package com.galvonex.care.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckedTextView
import care.isCareEnabled
import care.revertValue

/**
 * Description: CheckedTextView with padding
 *
 */
class CareCheckedTextView : AppCompatCheckedTextView {
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : super(context, attrs) {
        // The reverted left padding is used for both sides. Top and bottom padding become zero,
        // and the original right padding is discarded.
        if (isCareEnabled()) {
            val lr = paddingLeft.revertValue()
            setPadding(lr, 0, lr, 0)
        }

    }
}
