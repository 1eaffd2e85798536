/*
 * Collects values into one Bundle through chained put calls. Each put writes into the shared
 * bundle and returns this object cast to T, so a subclass that passes itself as T keeps its own
 * type through the chain.
 */
package bundle.builder

import android.os.Bundle
import androidx.collection.ArrayMap

open class BundleBuilder<T> {

    val bundle = Bundle()
    private var extras: Map<String, Any> = ArrayMap()

    fun putBoolean(key: String, value: Boolean): T {
        bundle.putBoolean(key, value)
        return self()
    }

    fun putInt(key: String, value: Int): T {
        bundle.putInt(key, value)
        return self()
    }

    fun putString(key: String, value: String?): T {
        bundle.putString(key, value)
        return self()
    }

    /**
     * The cast is unchecked and only holds when T is the concrete builder type. Any other T fails
     * at the caller, not here.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun self(): T {
        return this as T
    }


}
