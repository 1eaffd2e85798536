package com.galvonex.meeting.common.request

import com.galvonex.networksdk.exception.NetworkException

/**
 * Answer of one meeting-server request: onSuccess with the parsed result or onFail, then onFinish.
 * isAsyn says the answer may arrive on a worker thread (the caller does not need the main thread).
 */
open class RequestCallback<T> @JvmOverloads constructor(val isAsyn: Boolean = false) {

    open fun onSuccess(result: T) {
    }

    /** Returns whether the failure was handled. */
    open fun onFail(e: NetworkException): Boolean = false

    open fun onFinish() {
    }
}
