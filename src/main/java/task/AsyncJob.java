package task;

import action.JobAction;
import log.Logger;
import thread.ThreadPool;

/** A piece of work (a database write) that runs off the main thread once started. */
public final class AsyncJob {
    private final JobAction action;

    private AsyncJob(JobAction action) {
        this.action = action;
    }

    public static AsyncJob create(JobAction action) {
        return new AsyncJob(action);
    }

    public void start() {
        ThreadPool.executor().execute(() -> {
            try {
                action.run();
            } catch (Exception e) {
                Logger.warn("AsyncJob", "job failed: " + e.getMessage());
            }
        });
    }
}
