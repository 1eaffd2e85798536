package com.galvonex.care.service

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.fontscale.FontScaleManager
import com.galvonex.android.service.base.IYzjProvider

/**
 * Care-mode helpers for views. The care scale is applied through the resources' density
 * (FontScaleManager.adjustResources), so sizes read from XML, paddings and margins included,
 * already carry it; reverting divides it out again, to the given scale.
 * Listed in META-INF/services; ServiceLocator.init registers it under ICareHelpService.NAME.
 */
class CareHelpServiceImpl : ICareHelpService, IYzjProvider<ICareHelpService> {

    override fun getServiceName(): String = ICareHelpService.NAME

    override fun newService(context: Context?): ICareHelpService = this

    override fun applyOptions(context: Context?) {
    }

    override fun <T : ViewGroup.MarginLayoutParams> assistGenerateCareLayoutParams(
        view: ViewGroup, attrs: AttributeSet?, params: T
    ): T = params

    override fun assistViewPadding(view: View, attrs: AttributeSet?) {
    }

    override fun isCareEnable(view: View): Boolean = FontScaleManager.isScaled()

    override fun revertDimensionPixelSize(res: Resources, value: Int, scale: Float): Int =
        if (FontScaleManager.isScaled()) res.getDimensionPixelSize(value) else scale.toInt()

    override fun revertValue(value: Float, scale: Float): Float =
        if (FontScaleManager.isScaled()) value / FontScaleManager.getCurrentScale() * scale else value

    override fun revertValue(value: Int, scale: Float): Int = revertValue(value.toFloat(), scale).toInt()
}
