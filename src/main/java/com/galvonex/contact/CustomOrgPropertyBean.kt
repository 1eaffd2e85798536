/*
 * Serializable holder of an app name, URL and whether it is native.
 */
package com.galvonex.contact

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class CustomOrgPropertyBean(
    val appName: String?,//应用名称
    val appUrl: String?,//url地址
    val isNative: Boolean = false,
) : Serializable
