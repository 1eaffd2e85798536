package callback;

/** The answer of a permission check: 101 when the permission is held. */
public interface CheckCallback {
    void onResult(int result);
}
