package care

import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.galvonex.care.service.ICareHelpService
import com.galvonex.care.service.ICareService

/**
 * 给view添加关怀padding
 *
 * @param attrs 属性
 */
fun View.assistPadding(
    attrs: AttributeSet? = null
) {
    // Every helper in this file forwards to the ICareHelpService singleton and adds no logic of
    // its own.
    ICareHelpService.getInstance().assistViewPadding(this, attrs)
}

/**
 * 修改[ViewGroup]内部[ViewGroup.LayoutParams]的参数
 * @param attrs 属性
 *
 * @return 关怀[layoutParams]的实例
 */
fun <T : ViewGroup.MarginLayoutParams> ViewGroup.generateCareLayoutParams(
    attrs: AttributeSet?,
    layoutParams: T
): T =
    ICareHelpService.getInstance().assistGenerateCareLayoutParams(this, attrs, layoutParams)

/**
 * [generateCareLayoutParams] for [viewGroup], as the care layouts call it from generateLayoutParams.
 */
fun <T : ViewGroup.MarginLayoutParams> assistGenerateCareLayoutParams(
    viewGroup: ViewGroup,
    attrs: AttributeSet?,
    layoutParams: T
): T = viewGroup.generateCareLayoutParams(attrs, layoutParams)

/**
 * 将xml 的不关心的结果 转化成关心的尺寸
 *
 * @param dimenId dimension资源id
 * @param prevValue 不关心的结果
 *
 * @return 转化后的尺寸
 */
fun Resources.revertDimensionPixelSize2(dimenId: Int, prevValue: Float): Int =
    ICareHelpService.getInstance().revertDimensionPixelSize(this, dimenId, prevValue)

/**
 * 是否关心生效
 *
 * @receiver 要检测的view
 *
 * @return
 *  true 关心中
 *  false 未生效
 */
fun View.isCareEnabled(): Boolean =
    ICareHelpService.getInstance().isCareEnable(this)

/**
 * 将给定的数值，转换成类似应用内取值方式
 *
 * @param value 要转换的浮点值
 * @param minSize 取值的最小尺寸值
 *
 * @return 转化后的尺寸
 */
fun revertFloatValue(value: Float, minSize: Float = 1F) =
    ICareHelpService.getInstance().revertValue(value, minSize)

/**
 * 将给定的数值，转换成类似应用内取值方式
 *
 * @param value 要转换的整形值
 * @param minSize 取值的最小尺寸值
 *
 * @return 转化后的尺寸
 */
fun revertIntValue(value: Int, minSize: Float = 1F) =
    ICareHelpService.getInstance().revertValue(value, minSize)

/** [revertIntValue] with the default minimum size. */
fun Int.revertValue() = revertIntValue(this)

/** [revertFloatValue] with the default minimum size. */
fun Float.revertValue() = revertFloatValue(this)

/** The value zoomed by [zoom] (ICareService.assistZoom). */
fun Int.zoomIntValue(zoom: Float): Int = ICareService.getInstance().assistZoom(this.toFloat(), zoom).toInt()
