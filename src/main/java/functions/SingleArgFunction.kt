/*
 * A functional interface with one argument, so lambdas convert to it directly.
 */
package functions

public fun interface SingleArgFunction<in T1, out R> : Function<R> {
    public operator fun invoke(p1: T1): R
}
