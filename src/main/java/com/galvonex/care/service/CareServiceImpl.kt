/*
 * Answers the care service calls by delegating to FontScaleManager, which holds the font grade and
 * care-mode state and rewrites a Resources object's density. newService hands back this same
 * instance. Each activity has its resources adjusted when it is created.
 */
package com.galvonex.care.service

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import app.fontscale.FontScaleManager
import care.CareStateProvider
import com.galvonex.android.service.base.IYzjProvider

/**
 * 关怀模式服务：按 FontScaleManager 的字号档位与关怀模式调整资源的 density。
 * 通过 META-INF/services 登记，ServiceLocator.init 以 ICareService.NAME 注册。
 */
class CareServiceImpl : ICareService, IYzjProvider<ICareService> {

    override fun getServiceName(): String = ICareService.NAME

    override fun newService(context: Context?): ICareService = this

    override fun applyOptions(context: Context?) {
    }

    override fun isEnable(): Boolean = FontScaleManager.isCareMode()

    override fun isBigCareEnable(): Boolean = FontScaleManager.isLargeFont()

    override fun onActivityCreated(activity: Activity) {
        // Passes the activity as a CareStateProvider only when it implements one; otherwise null
        // is passed.
        FontScaleManager.adjustResources(activity.resources, activity as? CareStateProvider)
    }

    override fun currentZoom(): Float = FontScaleManager.getCurrentScale()

    override fun normalDensity(): Float = FontScaleManager.getBaseDensity()

    /**
     * Plain multiplication: a value of 14 at zoom 1.2 gives 16.8.
     */
    override fun assistZoom(value: Float, zoom: Float): Float = value * zoom

    override fun revertResource(res: Resources) {
        FontScaleManager.restoreDensity(res)
    }

    override fun assistResource(res: Resources, provider: CareStateProvider?): Resources =
        FontScaleManager.adjustResources(res, provider)

    override fun assistAlertDialog(dialog: Dialog): Boolean {
        // Adjusts the dialog context's resources without a provider, then reports whether care
        // mode is on.
        FontScaleManager.adjustResources(dialog.context.resources)
        return isEnable()
    }
}
