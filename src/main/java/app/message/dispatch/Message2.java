/*
 * Message record for the dispatch queue: what selects the handling path, when holds the due
 * uptime, next links queue entries, and a lazily created map carries keyed payloads.
 */
package app.message.dispatch;

import java.util.HashMap;
import java.util.Map;

public final class Message2 {

    private static Object lock = new Object();

    public int what;
    long when;

    Map<String, Object> data;

    Message2 next;

    private Map<String, Object> getData() {
        if (data == null) {
            data = new HashMap<>();
        }
        return data;
    }

    @Override
    public String toString() {
        return "{ what=" + what + " when=" + when + " }";
    }

    public Object get(String key) {
        return getData().get(key);
    }

    public void put(String key, Object value) {
        getData().put(key, value);
    }

}
