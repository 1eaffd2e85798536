package result

import com.galvonex.networksdk.exception.NetworkException

/**
 * What a Retrofit call of the app returns (see app.network.retrofit.GsonConverterFactory): the
 * data of a successful answer, or the error.
 */
sealed class ApiResult<out T> {

    data class Success<out T>(val data: T) : ApiResult<T>() {
        val value: T get() = data
    }

    data class Failure(val error: NetworkException) : ApiResult<Nothing>() {
        val exception: NetworkException get() = error
        val value: NetworkException get() = error
    }
}
