/*
 * Carries home app entries plus a single-line flag; defaults are true and empty.
 */
package com.galvonex.portal.request

import com.galvonex.domain.CommonAppBean
import com.galvonex.request.IProguardKeeper

data class HomeAppListModel(
        var singleLine: Boolean = true,
        var apps: List<CommonAppBean>? = emptyList()
) : IProguardKeeper
