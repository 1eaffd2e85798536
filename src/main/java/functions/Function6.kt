package functions

/**
 * Represents a function with 6 parameters.
 */
public interface Function6<in T1, in T2, in T3, in T4, in T5, in T6, out R> : Function<R>
