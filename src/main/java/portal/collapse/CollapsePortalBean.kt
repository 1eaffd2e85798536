/*
 * Pairs a portal item with its position and a mutable expanded flag, false by default.
 */
package portal.collapse

import com.galvonex.portal.js.PortalBean

data class CollapsePortalBean(
    val portalBean: PortalBean,
    val location: Int,
    var isExpanded: Boolean = false)
