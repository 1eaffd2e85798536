/*
 * Wraps an HTTP failure status as a NetworkException and turns its code into a user-facing message
 * from string resources. Known statuses each map to their own resource; any other code falls back
 * to a format string filled with errorCode.
 */
package com.galvonex.networksdk.exception

import app.util.ResourceUtils
import res.ErrorMessages

/**
 * description ：Http请求异常
 */
class HttpException(val code: Int, val msg: String?) : NetworkException() {

    companion object {
        const val BAD_REQUEST = 400
        const val UNAUTHORIZED = 401//未认证
        const val FORBIDDEN = 403//无权访问
        const val NOT_FOUND = 404
        const val INTERNAL_SERVER_ERROR = 500
        const val BAD_GATEWAY = 502
        const val SERVICE_UNAVAILABLE = 503//服务器不可用
        const val GATEWAY_TIMEOUT = 504
        /**
         * Not a standard HTTP status, but it is handled like one here so that it gets its own
         * message.
         */
        const val WAF_INTERCEPT_ERROR = 888
    }

    override fun getErrorCode(): Int = code

    /**
     * The text depends only on code, and msg is not consulted. For example, 418 matches no branch
     * and reaches the else format.
     */
    override fun getErrorMessage(): String = when (code) {
        BAD_REQUEST -> ResourceUtils.getString(ErrorMessages.http_error_400)
        UNAUTHORIZED -> ResourceUtils.getString(ErrorMessages.http_error_401)
        FORBIDDEN -> ResourceUtils.getString(ErrorMessages.http_error_403)
        NOT_FOUND -> ResourceUtils.getString(ErrorMessages.http_error_404)
        INTERNAL_SERVER_ERROR -> ResourceUtils.getString(ErrorMessages.http_error_500)
        BAD_GATEWAY -> ResourceUtils.getString(ErrorMessages.http_error_502)
        SERVICE_UNAVAILABLE -> ResourceUtils.getString(ErrorMessages.http_error_503)
        GATEWAY_TIMEOUT -> ResourceUtils.getString(ErrorMessages.http_error_504)
        WAF_INTERCEPT_ERROR -> ResourceUtils.getString(ErrorMessages.waf_intercept_error)
        else -> String.format(ResourceUtils.getString(ErrorMessages.ext_269), errorCode)
    }
}
