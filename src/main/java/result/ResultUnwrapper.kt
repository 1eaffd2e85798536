package result

/**
 * The data of a successful result, null for a failure.
 */
object ResultUnwrapper {
    @JvmStatic
    fun <T> unwrap(result: ApiResult<T>): T? = (result as? ApiResult.Success<T>)?.data
}
