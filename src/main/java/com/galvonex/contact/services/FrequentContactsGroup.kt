/*
 * Holds a frequent-contacts group's id, editable name and contact count.
 */
package com.galvonex.contact.services

import androidx.annotation.Keep

@Keep
data class FrequentContactsGroup(
    val id: String,
    var groupName: String,
    val contactsCount: String
) {
}
