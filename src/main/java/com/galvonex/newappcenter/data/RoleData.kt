package com.galvonex.newappcenter.data

import java.io.Serializable

/**
 * A role picked in the role selection (gardavex://dredgeApp/selectRole): its id and name.
 */
class RoleData(
    @JvmField var mRoleId: String = "",
    @JvmField var mRoleName: String? = null
) : Serializable
