/*
 * Pairs a stored web task record with the logo and name shown for it, plus web or mini-app
 * parameters that can be replaced later.
 */
package com.galvonex.web.task

import com.galvonex.room.webTask.WebTaskEntity
import com.galvonex.web.miniapp.MiniAppParams
import com.galvonex.web.ui.WebParams

data class MutableWebTaskEntity(
    val webTaskEntity: WebTaskEntity,
    val appLogo: String? = null,
    val appName: String? = null,
    var webParams: WebParams? = null,
    var miniAppParams: MiniAppParams? = null
)
