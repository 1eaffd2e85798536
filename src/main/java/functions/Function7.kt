package functions

/**
 * Represents a function with 7 parameters.
 */
public interface Function7<in T1, in T2, in T3, in T4, in T5, in T6, in T7, out R> : Function<R>
