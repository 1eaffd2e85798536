/*
 * Immutable entry with app id, URL parameter, display name and icon.
 */
package com.galvonex.contact.contactTab.ui

import androidx.annotation.Keep

@Keep
internal data class ContactCustomEntry(
    val appId: String,
    val urlParam: String,
    val name: String,
    val iconNormal: String
)
