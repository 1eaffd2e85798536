package trace;

import log.Logger;

/**
 * Records the steps of a meeting room's flows (e.g. "_JoinEnd") for the log.
 */
public final class EventTracer {
    private static final EventTracer INSTANCE = new EventTracer();

    private EventTracer() {
    }

    public static EventTracer getInstance() {
        return INSTANCE;
    }

    public void record(String roomId, String event) {
        Logger.info("meeting", roomId + event);
    }
}
