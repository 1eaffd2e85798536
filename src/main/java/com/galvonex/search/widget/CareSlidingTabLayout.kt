/*
 * Extends SlidingTabLayout for care mode. Child layout params pass through
 * generateCareLayoutParams. When the care service is enabled, each of the three constructors
 * converts a positive tabPadding through revertValue and DensityUtils. The conversion runs after
 * super, so it acts on the padding the parent set.
 */
package com.galvonex.search.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.flyco.tablayout.SlidingTabLayout
import com.galvonex.care.service.ICareService
import common.DensityUtils
import care.generateCareLayoutParams
import care.revertValue

class CareSlidingTabLayout : SlidingTabLayout {

    /**
     * The parent's params are handed to the care helper, and its result is cast back to the return
     * type this override must declare.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): FrameLayout.LayoutParams {
        return generateCareLayoutParams(attrs, super.generateLayoutParams(attrs)) as FrameLayout.LayoutParams
    }

    constructor(context: Context?) : super(context) {
        if (ICareService.get().isEnable()) {
            // Zero or negative padding is left unchanged.
            if (tabPadding > 0) {
                tabPadding = dpToPx(tabPadding)
            }
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        if (ICareService.get().isEnable()) {
            if (tabPadding > 0) {
                tabPadding = dpToPx(tabPadding)
            }
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (ICareService.get().isEnable()) {
            if (tabPadding > 0) {
                tabPadding = dpToPx(tabPadding)
            }
        }
    }

    /**
     * Applies revertValue to the dp value first, then converts it to pixels using this view's
     * context.
     */
    private fun dpToPx(dp: Float) : Float {
        return DensityUtils.toPixels(context, dp.revertValue())
    }
}
