package result

/**
 * The data of a successful result, null for a failure (as ResultUnwrapper.unwrap).
 */
fun <T> ApiResult<T>.unwrap(): T? = ResultUnwrapper.unwrap(this)

/**
 * The same: the data, or null when the call failed, without raising the failure.
 */
fun <T> ApiResult<T>.unwrapWithoutException(): T? = ResultUnwrapper.unwrap(this)
