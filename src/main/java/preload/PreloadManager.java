package preload;

import log.Logger;

/**
 * Starts loading what the main screen shows first, on the way from the splash to it.
 */
public final class PreloadManager {
    private static final PreloadManager INSTANCE = new PreloadManager();

    private PreloadManager() {
    }

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    /** listener may be null: nobody waits for the preload. */
    public void start(Runnable listener) {
        Logger.info("yzj-home", "preload for the main screen");
        if (listener != null) {
            listener.run();
        }
    }
}
