/*
 * Bundles the activity, an optional app id and an optional IUpdateWebApp. JvmOverloads gives Java
 * callers constructors that leave out the trailing defaults.
 */
package com.galvonex.web.view

import androidx.fragment.app.FragmentActivity
import webapp.IUpdateWebApp

data class WebInstanceParams @JvmOverloads constructor(
        val fragmentActivity: FragmentActivity,
        val appId: String? = null,
        val iUpdateWebApp: IUpdateWebApp? = null
)
