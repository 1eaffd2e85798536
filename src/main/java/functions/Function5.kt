package functions

/**
 * Represents a function with 5 parameters.
 */
public interface Function5<in T1, in T2, in T3, in T4, in T5, out R> : Function<R>
