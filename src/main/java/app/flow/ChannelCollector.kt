/*
 * Adapts a send channel into a flow collector, so each emitted value is sent and emit suspends
 * while send suspends.
 */
package app.flow

import app.channels.SendChannel
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that sends every value to [channel].
 */
@InternalCoroutinesApi
class ChannelCollector<T>(
    private val channel: SendChannel<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        channel.send(value)
    }
}
