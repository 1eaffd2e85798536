package callback;

/**
 * ResponseCallback under the name some callers use.
 */
public abstract class ResultCallback<T> extends ResponseCallback<T> {
}
