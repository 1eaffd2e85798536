package com.galvonex.portal.js.operation

import com.galvonex.portal.js.PortalBean
import com.galvonex.request.IProguardKeeper

/**
 * The portals of setPortalList: the tree of portals and the id of the one shown now.
 */
class SetPortalListData(
    var items: MutableList<PortalBean> = ArrayList(),
    var selected: String? = null,
    var listHeader: String? = null
) : IProguardKeeper {
    override fun toString(): String = "SetPortalListData(selected=$selected, items=$items)"
}
