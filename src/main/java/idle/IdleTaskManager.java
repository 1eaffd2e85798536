package idle;

import log.Logger;

/**
 * Work the main screen runs once its message queue is idle; stopped when it closes.
 */
public final class IdleTaskManager {
    private static final IdleTaskManager INSTANCE = new IdleTaskManager();

    private boolean running;

    private IdleTaskManager() {
    }

    public static IdleTaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        running = true;
        Logger.info("yzj-home", "idle tasks started");
    }

    public synchronized void stop() {
        running = false;
    }
}
