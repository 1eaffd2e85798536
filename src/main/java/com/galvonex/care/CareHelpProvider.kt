package com.galvonex.care

import android.content.res.TypedArray
import com.HBIS.yzj.R

/**
 * Reads the care-mode attributes (CareModeView) of a view from XML; null where the view sets none.
 */
object CareHelpProvider {
    /** The zoom the view's drawables were designed for. */
    @JvmStatic
    fun findZoom(a: TypedArray): Float? =
        if (a.hasValue(R.styleable.CareModeView_careZoom)) a.getFloat(R.styleable.CareModeView_careZoom, 1f) else null

    /** The text size (px) that care mode scales from. */
    @JvmStatic
    fun findBaseTextSize(a: TypedArray): Int? =
        if (a.hasValue(R.styleable.CareModeView_careBaseTextSize)) a.getDimensionPixelSize(R.styleable.CareModeView_careBaseTextSize, 0) else null

    /** The scale applied to a delegated TextView's text size. */
    @JvmStatic
    fun getTextScale(a: TypedArray): Float? =
        if (a.hasValue(R.styleable.CareModeView_careTextScale)) a.getFloat(R.styleable.CareModeView_careTextScale, 1f) else null
}
