/*
 * Holds an auth and a no-auth permission entity as one serializable pair that can be compared with
 * an earlier pair.
 */
package com.galvonex.newappcenter.ui.detail.scope

import com.galvonex.newappcenter.data.AppPermissionEntity
import com.galvonex.request.IProguardKeeper
import java.io.Serializable

data class MultiPermissionEntity(
        val authEntity: AppPermissionEntity,
        val noAuthEntity: AppPermissionEntity
) : Serializable, IProguardKeeper{
    fun isChanged(entity: MultiPermissionEntity?): Boolean {
        // A null argument always counts as changed.
        return (authEntity != entity?.authEntity || noAuthEntity != entity?.noAuthEntity)
    }
}
