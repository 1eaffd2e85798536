/*
 * Declares an open request callback typed to String, synchronous by default.
 */
package com.galvonex.meeting.common.request

open class StringRequest @JvmOverloads constructor(isAsyn: Boolean = false) : RequestCallback<String>(isAsyn) {
}
