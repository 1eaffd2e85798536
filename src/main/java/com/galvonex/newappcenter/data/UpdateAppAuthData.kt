/*
 * Payload of an app's authorization settings: appId plus two AuthData sets, every AuthData field
 * nullable and defaulting to null.
 */
package com.galvonex.newappcenter.data

import com.galvonex.request.IProguardKeeper

data class UpdateAppAuthData(
        val appId: String,
        val noAppAuthConfigDTO: AuthData,
        val appAuthDTO: AuthData
) : IProguardKeeper {

    /**
     * All five fields are optional, so a set can be built with any subset filled in.
     */
    data class AuthData(val orgIds: List<String>? = null,
                        val personIds: List<String>? = null,
                        val roleIds: List<String>? = null,
                        val openType: Int? = null,
                        val emptyUser: Boolean? = null) : IProguardKeeper

}
