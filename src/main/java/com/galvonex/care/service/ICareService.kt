/*
 * Declares the main service, registered in ServiceLocator under NAME. Its implementation reports
 * enable state and zoom, wraps and restores Resources, and adjusts dialogs and activities.
 */
package com.galvonex.care.service

import android.app.Activity
import android.app.Dialog
import android.content.res.Resources
import care.CareStateProvider
import com.galvonex.android.service.base.IYzjService
import kotlin.jvm.JvmStatic
import services.ServiceLocator

/**
 * 登记到服务中心，按NAME获取具体实现
 *
 */
interface ICareService : IYzjService {
    companion object {
        const val NAME: String = "ICareService"
        /**
         * The service is resolved once, when the companion object is first initialised, and
         * getInstance and get share that instance; the cast throws at that moment if the
         * registered object is not an ICareService.
         */
        @get:JvmStatic
        val service2: ICareService = ServiceLocator.getInstance().getService(NAME) as ICareService

        @JvmStatic
        fun getInstance(): ICareService = service2

        @JvmStatic
        fun get(): ICareService = service2
    }

    fun isEnable(): Boolean

    fun isBigCareEnable(): Boolean

    fun onActivityCreated(activity: Activity)

    fun currentZoom(): Float

    fun normalDensity(): Float

    fun assistZoom(value: Float, zoom: Float): Float

    /**
     * 恢复系统资源
     */
    fun revertResource(res: Resources)

    /**
     * 包装资源
     * @param res 待包装的资源
     */
    fun assistResource(res: Resources, provider: CareStateProvider?): Resources

    /**
     * 包装dialog
     */
    fun assistAlertDialog(dialog: Dialog):Boolean
}
