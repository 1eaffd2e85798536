/*
 * Reads one string field from JSON text, and any parse exception yields null.
 */
package app.appcenter.db

import org.json.JSONObject

fun optJsonString(json: String?, key: String): String? {
    return try {
        JSONObject(json ?: "").optString(key)
    } catch (e: Exception) {
        null
    }
}
