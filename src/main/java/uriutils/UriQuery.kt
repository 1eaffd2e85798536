package uriutils

import android.net.Uri

/**
 * The same uri without any value of the named query parameter; the other parameters keep their
 * order.
 */
fun Uri.removeQueryParam(name: String): Uri {
    if (isOpaque || getQueryParameter(name) == null) {
        return this
    }
    val builder = buildUpon().clearQuery()
    queryParameterNames.filter { it != name }.forEach { key ->
        getQueryParameters(key).forEach { builder.appendQueryParameter(key, it) }
    }
    return builder.build()
}
