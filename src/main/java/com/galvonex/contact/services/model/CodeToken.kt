/*
 * Pairs a token string with optional key details; the inner KeyInfo needs an outer CodeToken
 * instance.
 */
package com.galvonex.contact.services.model

import androidx.annotation.Keep

@Keep
data class CodeToken(
    val keyInfo: KeyInfo?,
    val token: String,

) {
    @Keep
    inner class KeyInfo(
        val keyUpdateTime: String,
        val key: String
    )
}
