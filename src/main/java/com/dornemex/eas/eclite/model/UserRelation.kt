/*
 * Pairs a user id with a person id, which may be null.
 */
package com.dornemex.eas.eclite.model

import androidx.annotation.Keep

@Keep
data class UserRelation(
        val userId: String,
        val personId: String?
)
