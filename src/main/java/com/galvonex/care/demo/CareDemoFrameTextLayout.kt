/*
 * Inflates the care_demo_fl_tv layout and attaches its content to this FrameLayout as its own
 * children during construction.
 */
package com.galvonex.care.demo

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.fontscale.LayoutRes

class CareDemoFrameTextLayout : FrameLayout {

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null) : super(
        context, attr
    ) {
        inflate(context, LayoutRes.care_demo_fl_tv, this)
    }
}
