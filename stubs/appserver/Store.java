/*
 * Part of the stand-in for the app's server (see AppServer): the data it holds, as named tables
 * of JSON rows that handlers read and change. Seeded by AppServer.start(seed).
 */
package appserver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Store {
    private final Map<String, JSONArray> tables = new HashMap<>();

    /** The rows of a table (empty when nothing was stored); changes to it are kept. */
    public synchronized JSONArray table(String name) {
        JSONArray rows = tables.get(name);
        if (rows == null) {
            rows = new JSONArray();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first row whose key has the value, or null. */
    public synchronized JSONObject find(String table, String key, Object value) {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && String.valueOf(value).equals(String.valueOf(row.opt(key)))) {
                return row;
            }
        }
        return null;
    }

    synchronized void seed(JSONObject seed) throws Exception {
        for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
            String name = it.next();
            JSONArray rows = seed.getJSONArray(name);
            for (int i = 0; i < rows.length(); i++) {
                table(name).put(rows.get(i));
            }
        }
    }
}
