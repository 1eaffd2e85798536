/*
 * Holds one HTTP call's settings, from which FormRequest and JsonRequest build their requests.
 */
package com.galvonex.flutter.request

data class FltRequest(
    val requestId: String,
    val url: String,
    val method: Int,
    val contentType: Int,
    val handleRaw: Boolean,
    val jsonParams: String?,
    val formParams: Map<String, String>?,
    val header: Map<String, String>?
)
