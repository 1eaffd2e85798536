package attendance;

/** The answer to an attendance request: whether it succeeded, its data, and the error text. */
public interface AttendResultCallback {
    void onResult(boolean success, Object data, String msg);
}
