/*
 * Turns an FltRequest into a PureJSONRequest whose body is jsonParams and whose result string is
 * returned unchanged. Only the URL is passed up, not req.method.
 */
package com.galvonex.flutter.request

import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest

class JsonRequest(private val req: FltRequest, listener: Response.ResponseListener<String>?) :
    PureJSONRequest<String>(req.url, listener) {


    override fun getHeaders(): MutableMap<String, String> {
        val headers = super.getHeaders()
        // Entries from req.header replace base headers that have the same key.
        req.header?.let {
            headers.putAll(it)
        }
        return headers
    }

    override fun getPureJSON(): String {
        // jsonParams must be non-null here, or the !! throws.
        return req.jsonParams!!
    }

    override fun handleRawResultData(): Boolean {
        return req.handleRaw
    }

    override fun parse(result: String): String {
        return result
    }
}
