package util

import android.os.Bundle

/**
 * Bundle helpers.
 */
object BundleUtils {
    /** The bundle's entries as a map (a null bundle gives an empty one). */
    @JvmStatic
    fun toMap(bundle: Bundle?): MutableMap<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        bundle?.keySet()?.forEach { key -> map[key] = bundle.get(key) }
        return map
    }
}
