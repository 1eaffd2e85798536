package com.galvonex.portal.js

import com.google.gson.annotations.SerializedName
import com.galvonex.request.IProguardKeeper

/**
 * One portal of the workbench as the portal page lists it (setPortalList): its id and title,
 * whether the user may open it, whether it is the user's own (personal) portal, and its child
 * portals.
 */
class PortalBean(
    var id: String? = null,
    var title: String? = null,
    @SerializedName("hasPermission")
    var isHasPermission: Boolean = true,
    @SerializedName("personalPortal")
    var isPersonalPortal: Boolean = false,
    @SerializedName("ignoreRememberPortal")
    var isIgnoreRememberPortal: Boolean = false,
    var items: MutableList<PortalBean> = ArrayList()
) : IProguardKeeper {

    /** Marks the first personal portal of a list, shown with a divider above it. */
    @Transient
    var isFirstSelfPortal: Boolean = false

    /** The title shown in the portal list; the id when the portal has no title. */
    val showTitle: String?
        get() = if (title.isNullOrEmpty()) id else title

    fun hasChild(): Boolean = items.isNotEmpty()

    override fun toString(): String = "PortalBean(id=$id, title=$title, items=${items.size})"

    companion object {
        /** A portal known only by its id, e.g. the configured default portal. */
        @JvmStatic
        fun createNormalBean(id: String): PortalBean = PortalBean(id = id)
    }
}
