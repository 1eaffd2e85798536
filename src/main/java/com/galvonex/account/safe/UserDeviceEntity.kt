package com.galvonex.account.safe

/**
 * A device the account has logged in on, as the server lists it: trusted devices log in without
 * a code; an online one is logged in right now.
 */
data class UserDeviceEntity(
    val deviceId: String? = null,
    val deviceName: String? = null,
    val lastLoginTime: String? = null,
    val isTrustedDevice: Boolean = false,
    val isOnline: Boolean = false
)
