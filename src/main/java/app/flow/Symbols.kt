/*
 * Shared marker objects for flow states, kept apart from any value a flow emits.
 */
package app.flow

import kotlinx.coroutines.internal.Symbol

/**
 * Marker symbols for flow states.
 */
object Symbols {
    @JvmField
    val NULL_MARK = Symbol("NULL")

    @JvmField
    val UNINITIALIZED_MARK = Symbol("UNINITIALIZED")

    @JvmField
    val DONE_MARK = Symbol("DONE")
}
