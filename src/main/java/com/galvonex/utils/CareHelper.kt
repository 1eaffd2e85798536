package com.galvonex.utils

import app.fontscale.FontScaleManager

/**
 * Layout choices that follow care mode (large text for older users).
 */
object CareHelper {

    /** Grid columns of app and action grids: three in care mode, four otherwise. */
    @JvmStatic
    fun getCareLevel(): Int = if (FontScaleManager.isCareMode()) 3 else 4
}
