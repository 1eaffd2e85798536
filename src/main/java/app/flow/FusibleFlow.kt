package app.flow

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow

/**
 * Flow that can be fused with a context, capacity and buffer overflow strategy.
 */
@InternalCoroutinesApi
interface FusibleFlow<T> : Flow<T> {
    /**
     * Returns a flow fused with the given context, capacity and
     * buffer overflow strategy.
     */
    fun fuse(
        context: CoroutineContext = EmptyCoroutineContext,
        capacity: Int = -3, // no explicit capacity
        onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
    ): Flow<T>
}
