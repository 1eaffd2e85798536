/*
 * Serializable holder of one app's display and launch data: a required name and id, a type
 * defaulting to 0, optional URLs and parameters, and a drawable logo id.
 */
package com.galvonex.newappcenter.data

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class CommonAppBean(
    var appName: String,
    var appType: Int = 0,
    var appId: String,
    var appUrl: String? = null,
    var pid: String? = null,
    var logoUrl: String? = null,
    @DrawableRes var logo: Int = 0,
    var appGuideUrl: String? = null,
    var miniApp: Boolean = false,//是否为小应用
    var urlParam: String? = null
) : Serializable
