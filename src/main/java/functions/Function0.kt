package functions

/**
 * Represents a function with zero parameters, of a given return type.
 */
public fun interface Function0<out R> : Function<R> {
    /** Invokes the function. */
    public operator fun invoke(): R
}
