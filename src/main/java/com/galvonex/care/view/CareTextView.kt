/*
 * A text view that reads care-mode attributes when the care service is enabled and XML attributes
 * exist. From them it sets a zoom factor, a base text size and a normal drawable width, then
 * resizes its text and compound drawables. The init block fills these fields, and scaleDrawable
 * uses them. Once careEnabled is set, setCompoundDrawables routes later drawables through
 * scaleDrawable.
 */
package com.galvonex.care.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import care.access.CareViewAttrs
import care.assistPadding
import care.revertFloatValue
import care.revertIntValue
import care.zoomIntValue
import com.galvonex.care.CareHelpProvider
import com.galvonex.care.service.ICareService

@SuppressLint("CustomViewStyleable")
class CareTextView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : AppCompatTextView(context, attr) {

    /**
     * Drawable zoom factor: it starts at the service's current zoom, and the view's own attribute
     * may replace it.
     */
    private var zoom = 0f
    /**
     * Zero means no width attribute was read, so scaleDrawable zooms intrinsic sizes instead.
     */
    private var normalDrawableWidth = 0f
    /**
     * The superclass constructor may call setCompoundDrawables before this is set, and any such
     * call sees false and leaves its drawables unscaled.
     */
    private var careEnabled = false
    private var baseTextSize = 0f
    private val attrs = attr

    init {
        zoom = ICareService.get().currentZoom()
        baseTextSize = ICareService.get().currentZoom()
        assistPadding(attrs)
        // Only a positive padding is converted through revertIntValue, so zero stays zero.
        compoundDrawablePadding.takeIf { it > 0 }?.let { compoundDrawablePadding = revertIntValue(it) }
        val careContext = if (ICareService.get().isEnable() && attrs != null) context else null
        if (careContext != null) {
            context.obtainStyledAttributes(attrs, CareViewAttrs.CareModeView)?.let {
                zoom = CareHelpProvider.findZoom(it) ?: ICareService.get().currentZoom()
                CareHelpProvider.findBaseTextSize(it)?.let { size ->
                    baseTextSize = size.toFloat()
                    // textSize already holds the attribute-parsed size in pixels, and the new size
                    // is derived from it and the base.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, revertFloatValue(textSize, baseTextSize))
                }
                normalDrawableWidth = it.getDimension(CareViewAttrs.CareModeView_careDrawableNormalWidth, 0f)
                careEnabled = true
                // 初始化drawable尺寸
                compoundDrawables.takeIf { drawables -> drawables.any { drawable -> drawable != null } }?.let { drawables ->
                    super.setCompoundDrawables(
                            scaleDrawable(drawables[0]),
                            scaleDrawable(drawables[1]),
                            scaleDrawable(drawables[2]),
                            scaleDrawable(drawables[3])
                    )
                }
                it.recycle()
            }
        }
    }

    private fun scaleDrawable(original: Drawable?): Drawable? {
        val drawable = original ?: return null
        if (normalDrawableWidth > 0) {
            // Example: a width of 40 with zoom 1.5 and current zoom 1.2 gives 50, so a 25 by 20
            // drawable gets scale 2 and bounds of 50 by 40.
            val width = normalDrawableWidth * zoom / ICareService.get().currentZoom()
            val scale = width / drawable.minimumWidth.toFloat()
            drawable.setBounds(0, 0, width.toInt(), (drawable.minimumHeight * scale).toInt())
        } else {
            drawable.setBounds(0, 0, drawable.minimumWidth.zoomIntValue(zoom), drawable.minimumHeight.zoomIntValue(zoom))
        }
        // The same instance is returned, with its bounds changed in place.
        return drawable
    }

    override fun setCompoundDrawables(drawable1: Drawable?, drawable2: Drawable?, drawable3: Drawable?, drawable4: Drawable?) {
        // Both the service flag, checked on every call, and careEnabled must be true.
        if (ICareService.get().isEnable() && careEnabled) {
            super.setCompoundDrawables(scaleDrawable(drawable1), scaleDrawable(drawable2), scaleDrawable(drawable3), scaleDrawable(drawable4))
        } else {
            super.setCompoundDrawables(drawable1, drawable2, drawable3, drawable4)
        }
    }
}
