package app.flow

import kotlin.coroutines.CoroutineContext

/**
 * Coroutine context that carries [cause] and delegates everything else
 * to [originalContext].
 */
class ExceptionContext(
    @JvmField val cause: Throwable,
    private val originalContext: CoroutineContext
) : CoroutineContext by originalContext
