/*
 * Converts between a string-keyed map and an Android Bundle, choosing the typed put for each
 * value.
 */
package util

import android.os.Bundle
import java.io.Serializable

fun Map<String, Any?>.toBundle(): Bundle {
    val bundle = Bundle()
    for ((key, value) in this) {
        // Order matters: Boolean, Int, String and the primitive arrays are all Serializable, so
        // they must match before the Serializable case; a value that fits no branch is stored as a
        // description string.
        when (value) {
            null -> bundle.putString(key, null)
            is Boolean -> bundle.putBoolean(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Double -> bundle.putDouble(key, value)
            is String -> bundle.putString(key, value)
            is BooleanArray -> bundle.putBooleanArray(key, value)
            is IntArray -> bundle.putIntArray(key, value)
            is LongArray -> bundle.putLongArray(key, value)
            is DoubleArray -> bundle.putDoubleArray(key, value)
            is Serializable -> bundle.putSerializable(key, value)
            else -> bundle.putString(key, "Unsupported type: ${value.javaClass}")
        }
    }
    return bundle
}

fun Bundle.toMap(): Map<String, Any> {
    val map = mutableMapOf<String, Any>()
    for (key in keySet()) {
        val value = this.get(key)
        // Null entries are dropped, so a null stored by toBundle comes back as a missing key.
        if (value != null) {
            map[key] = value
        }
    }
    return map
}
