package callback;

/**
 * Receives the answer of an open API request on the main thread; override onResult or onResponse.
 */
public abstract class ResponseCallback<T> {

    public void onResponse(T response) {
        onResult(response);
    }

    public void onResult(T response) {
    }
}
