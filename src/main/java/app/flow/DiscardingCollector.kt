package app.flow

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that ignores every value.
 */
object DiscardingCollector : FlowCollector<Any?> {
    /**
     * The empty body drops each value, and emit never suspends.
     */
    override suspend fun emit(value: Any?) {
    }
}
