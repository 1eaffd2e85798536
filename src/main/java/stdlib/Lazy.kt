package stdlib

/**
 * A value that is computed lazily.
 * */
public interface Lazy<out T> {
    /**
     * Returns the [Boolean] value indicating that [value] has already been computed
     * */
    public val isInitialized: Boolean

    /**
     * Contains the value computed lazily
     * */
    public val value: T
}
