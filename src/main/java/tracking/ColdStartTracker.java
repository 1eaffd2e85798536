package tracking;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cold start timing: mark(key) notes when a measured span starts (YzjApplication marks
 * "cold_start_full" and "cold_start_splash" as it attaches); getCost(key) is the time since that
 * mark, 0 when the key was never marked.
 */
public final class ColdStartTracker {

    private static final ColdStartTracker INSTANCE = new ColdStartTracker();

    private final Map<String, Long> marks = new ConcurrentHashMap<>();

    private ColdStartTracker() {
    }

    public static ColdStartTracker get() {
        return INSTANCE;
    }

    public static void mark(String key) {
        INSTANCE.marks.put(key, SystemClock.elapsedRealtime());
    }

    public long getCost(String key) {
        Long start = marks.get(key);
        return start == null ? 0 : SystemClock.elapsedRealtime() - start;
    }

    public long getDuration(String key) {
        return getCost(key);
    }
}
