package app.chat.viewmodel

import android.net.Uri

/**
 * Returns a copy without the key; every other key keeps only its first value.
 */
fun Uri.removeQueryParam(key: String): Uri {
    val queryParameterNames = queryParameterNames
    val builder = buildUpon().clearQuery()
    queryParameterNames.forEach {
        if (it != key) {
            builder.appendQueryParameter(it, getQueryParameter(it))
        }
    }
    return builder.build()
}
