package functions

/**
 * Represents a function with four parameters.
 */
public fun interface Function4<in T1, in T2, in T3, in T4, out R> : Function<R> {
    /** Invokes the function with the specified arguments. */
    public operator fun invoke(p1: T1, p2: T2, p3: T3, p4: T4): R
}
