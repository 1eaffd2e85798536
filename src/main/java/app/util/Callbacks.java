package app.util;

/** Small callback types shared by the app's helpers. */
public final class Callbacks {

    private Callbacks() {
    }

    /** Told once the work has succeeded, or why it failed. */
    public interface SimpleCallback {
        void onSuccess();

        default void onFail(String error) {
        }
    }
}
