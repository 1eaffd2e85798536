/*
 * Sealed base for a main-thread coroutine dispatcher that also supports delays. Its timeout hook
 * passes every call to the inherited Delay default unchanged.
 */
package coroutine.android

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.MainCoroutineDispatcher

sealed class HandlerDispatcher : MainCoroutineDispatcher(), Delay {

    override fun invokeOnTimeout(
        timeMillis: Long,
        block: Runnable,
        context: CoroutineContext
    ): DisposableHandle = super.invokeOnTimeout(timeMillis, block, context)
}
