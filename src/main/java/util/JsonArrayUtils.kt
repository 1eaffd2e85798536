/*
 * Maps each non-null list item to a JSONObject and collects the results into a JSONArray.
 */
package util

import org.json.JSONArray
import org.json.JSONObject

inline fun <T> List<T>.toJsonArray(transform: (T) -> JSONObject): JSONArray {
    val jsonArray = JSONArray()
    for (item in this) {
        if (item != null) {
            jsonArray.put(transform(item))
        }
    }
    return jsonArray
}
