package functions

/**
 * Represents a function with two parameters.
 */
public fun interface Function2<in T1, in T2, out R> : Function<R> {
    /** Invokes the function with the specified arguments. */
    public operator fun invoke(p1: T1, p2: T2): R
}
