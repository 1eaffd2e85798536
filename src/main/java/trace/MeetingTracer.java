package trace;

import log.Logger;

/**
 * Traces one meeting flow (create or join) for the log; finish marks its end.
 */
public final class MeetingTracer {
    private static final MeetingTracer INSTANCE = new MeetingTracer();

    private MeetingTracer() {
    }

    public static MeetingTracer getInstance() {
        return INSTANCE;
    }

    public void finish() {
        Logger.info("meeting", "meeting flow ended");
    }
}
