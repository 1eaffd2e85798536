package flutter

import android.net.Uri

/**
 * Builds the query of a Flutter page route from its parameters.
 */
object FlutterRouteQuery {
    /** "?k1=v1&k2=v2" with the values URL-encoded; empty when there are no parameters. */
    @JvmStatic
    fun buildParams(params: Map<String, Any?>): String {
        if (params.isEmpty()) {
            return ""
        }
        return params.entries.joinToString("&", prefix = "?") { (key, value) ->
            Uri.encode(key) + "=" + Uri.encode(value?.toString() ?: "")
        }
    }
}
