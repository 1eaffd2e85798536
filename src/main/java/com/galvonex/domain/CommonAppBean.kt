package com.galvonex.domain

import androidx.annotation.DrawableRes

/**
 * An app of the portal's common app list (filled by Gson, or built locally for the fixed apps).
 */
class CommonAppBean {
    var appId: String? = null
    var appName: String? = null
    var appType: Int = 0
    var appUrl: String? = null
    var pid: String? = null
    var logoUrl: String? = null
    @DrawableRes
    var logo: Int = 0
    var urlParam: String? = null
}
