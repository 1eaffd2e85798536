package callback;

/**
 * ResponseCallback under the name some callers use.
 */
public abstract class OpenCallback<T> extends ResponseCallback<T> {
}
