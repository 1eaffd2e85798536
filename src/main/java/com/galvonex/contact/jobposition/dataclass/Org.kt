/*
 * Immutable organization reference with id, short name and long name, all nullable.
 */
package com.galvonex.contact.jobposition.dataclass

import androidx.annotation.Keep

@Keep
data class Org(
    val orgId: String? = null,
    val orgName: String? = null,
    val orgLongName: String? = null
)
