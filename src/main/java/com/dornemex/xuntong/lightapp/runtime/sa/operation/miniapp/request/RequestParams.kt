/*
 * Mutable holder for a status code, URL and header map; statusCode starts at -1 and headers at an
 * empty map.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp.request

class RequestParams {
    var statusCode = -1
    var url: String? = null
    var headers = emptyMap<String, String>()
}
