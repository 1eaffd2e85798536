/*
 * Turns an FltRequest into a request that sends formParams as its parameters and returns the
 * result string unchanged.
 */
package com.galvonex.flutter.request

import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request

class FormRequest(private val req: FltRequest, listener: Response.ResponseListener<String>?) :
    Request<String>(req.method, req.url, listener) {

    override fun getHeaders(): MutableMap<String, String> {
        val headers = super.getHeaders()
        // Entries from req.header replace base headers that have the same key.
        req.header?.let {
            headers.putAll(it)
        }
        return headers
    }

    override fun getParams(): Map<String, String> {
        // formParams must be non-null here, or the !! throws.
        return req.formParams!!
    }

    override fun handleRawResultData(): Boolean {
        return req.handleRaw
    }

    override fun parse(result: String): String {
        return result
    }

}
