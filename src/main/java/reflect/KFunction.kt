package reflect

/**
 * Represents a function.
 */
interface KFunction<out R> : KCallable<R>, Function<R> {
    /**
     * Redeclared without change from KCallable, so every function reports whether it is a suspend
     * function.
     */
    override val isSuspend: Boolean

    /**
     * Returns `true` if this function is `external`.
     */
    val isExternal: Boolean

    /**
     * Returns `true` if this function is `infix`.
     */
    val isInfix: Boolean

    /**
     * Returns `true` if this function is `inline`.
     */
    val isInline: Boolean

    /**
     * Returns `true` if this function is `operator`.
     */
    val isOperator: Boolean
}
