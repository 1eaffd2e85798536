/*
 * Models the listPortal response: a nullable, possibly nested list of portals plus a default id.
 * success defaults to false when absent.
 */
package com.galvonex.portal.engine

import com.galvonex.request.IProguardKeeper

/**
 * 获取门户列表接口
 */
data class PortalListResponse(
    val success: Boolean? = false,
    val data: Data?,
) : IProguardKeeper {
    data class Data(
        val portalList: List<PortalInfo>?,
        val defaultPortalId: String?,
    ) : IProguardKeeper {
        data class PortalInfo(
            val id: String?,
            val type: String?,
            val hasPermission: Boolean = true, // 是否有权限
            val children: List<PortalInfo>?
        ) : IProguardKeeper {
            /**
             * Returns true only for the five listed type strings; null or any other value gives
             * false.
             */
            fun isOfficeType() = when (type) {
                "high-code",
                "dev",
                "self-portal",
                "original",
                "default" -> true
                else -> false
            }
        }
    }
}
