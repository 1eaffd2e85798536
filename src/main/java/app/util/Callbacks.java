package app.util;

/** Small callback types shared by the app's helpers. */
public final class Callbacks {

    private Callbacks() {
    }

    /** Told once the work has succeeded. */
    public interface SimpleCallback {
        void onSuccess();
    }
}
