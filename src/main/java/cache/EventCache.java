package cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sticky events kept for the session (by type); cleared on logout.
 */
public final class EventCache {
    private static final EventCache INSTANCE = new EventCache();

    private final Map<Class<?>, Object> events = new ConcurrentHashMap<>();

    private EventCache() {
    }

    public static EventCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
        events.clear();
    }
}
