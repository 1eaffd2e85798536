/*
 * Inflates the same merge-rooted layout as CareDemoMergeAssistTextLayout but keeps FrameLayout's
 * default child layout params, so it shows the unadjusted case.
 */
package com.galvonex.care.demo

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.fontscale.LayoutRes

/**
 * 用来CareAssist的布局.
 * 用于生成Old的布局填充参数
 *
 */
class CareDemoMergeTextLayout : FrameLayout {

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null) : super(
        context, attr
    ) {
        inflate(context, LayoutRes.care_demo_merge_tv, this)
    }
}
