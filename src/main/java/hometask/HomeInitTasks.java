package hometask;

import log.Logger;

/**
 * The main screen's one-off start tasks.
 */
public final class HomeInitTasks {

    private HomeInitTasks() {
    }

    public static void runAll() {
        Logger.info("yzj-home", "home init tasks");
    }
}
