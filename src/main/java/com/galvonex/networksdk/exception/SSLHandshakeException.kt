package com.galvonex.networksdk.exception

/**
 * description ：SSL握手失败
 */
class SSLHandshakeException(throwable: Throwable) : NetworkException(throwable) {
    // error code reported for a failed SSL handshake
    override fun getErrorCode() = 1012
}
