/*
 * Declares a helper service, registered in ServiceLocator under NAME, that views call to adjust
 * inflated layout params and padding, to check isCareEnable, and to revert values by a scale
 * factor.
 */
package com.galvonex.care.service

import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.galvonex.android.service.base.IYzjService
import services.ServiceLocator

/**
 * 利于assist层根据某些特殊需要调整适配的代码
 *
 */
interface ICareHelpService : IYzjService {
    companion object {
        const val NAME = "ICareHelpService"
        /**
         * The service is looked up again on every access and is not cached; the cast throws if the
         * object registered under NAME is not an ICareHelpService.
         */
        val helpService: ICareHelpService
            get() {
                return ServiceLocator.getInstance().getService(NAME) as ICareHelpService
            }

        fun getInstance(): ICareHelpService = helpService
    }

    /**
     * The params subtype is kept, so a FrameLayout gets FrameLayout.LayoutParams back and can
     * return them from generateLayoutParams unchanged in type.
     */
    fun<T: ViewGroup.MarginLayoutParams> assistGenerateCareLayoutParams(
        view: ViewGroup, attrs: AttributeSet?, params: T
    ):T

    fun assistViewPadding(view: View, attrs: AttributeSet?)

    fun isCareEnable(view: View): Boolean

    fun revertDimensionPixelSize(res: Resources, value: Int, scale: Float): Int


    fun revertValue(value: Float, scale: Float): Float

    fun revertValue(value: Int, scale: Float): Int
}
