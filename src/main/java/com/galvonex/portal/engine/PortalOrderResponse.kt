/*
 * Models the order-info response, which carries a single nullable portal mode string.
 */
package com.galvonex.portal.engine

import com.galvonex.request.IProguardKeeper

/**
 * 云和协同模式
 */
data class PortalOrderResponse(val data: Data?) : IProguardKeeper {
    data class Data(
        val portal: String?,
    ) : IProguardKeeper
}
