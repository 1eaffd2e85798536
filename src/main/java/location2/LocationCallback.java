/*
 * Callback through which an asynchronous location lookup reports whether it succeeded, its result
 * object and a message.
 */
package location2;

public interface LocationCallback {
    void onResult(boolean isSuccess, Object data, String message);
}
