package functions

/**
 * Represents a function with three parameters.
 */
public fun interface Function3<in T1, in T2, in T3, out R> : Function<R> {
    /** Invokes the function with the specified arguments. */
    public operator fun invoke(p1: T1, p2: T2, p3: T3): R
}
