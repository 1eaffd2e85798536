/*
 * Pairs a person id with the remark text stored for them.
 */
package com.galvonex.contact.services.model

import androidx.annotation.Keep

@Keep
data class ContactRemark(
    val personId: String,
    val remark: String
)
