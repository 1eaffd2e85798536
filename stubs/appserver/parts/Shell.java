/*
 * Part of the stand-in for the app's server (see AppServer): the app shell's endpoints.
 * - Bottom-menu config of the main screen, table "homeMenus" (read by
 *   com.melvenix.android.ui.homemain.menu.model.GetHomeMenuRequest). A row serves every company
 *   unless it names one ("eid"); the answer is the company's rows in stored order.
 * - Ads of an ad location ("index" is the splash), table "ads" (read by app.util.AnalyticsTracker):
 *   the rows whose "location" is the one asked for.
 */
package appserver.parts;

import org.json.JSONArray;
import org.json.JSONObject;

import appserver.AppServer;
import appserver.ServerPart;

public final class Shell implements ServerPart {

    @Override
    public void register(AppServer server) {
        server.handle("/openapi/client/v1/home/menu/list.json", (exchange, store) -> {
            String eid = exchange.json().optString("eid");
            exchange.ok(rows(store.table("homeMenus"), "eid", eid, true));
        });
        server.handle("/openapi/client/v1/ad/list.json", (exchange, store) -> {
            String location = exchange.json().optString("location");
            exchange.ok(rows(store.table("ads"), "location", location, false));
        });
    }

    /** Rows whose key has the value; with absentMatches, also rows without the key. */
    private static JSONArray rows(JSONArray table, String key, String value, boolean absentMatches) throws Exception {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < table.length(); i++) {
            JSONObject row = table.getJSONObject(i);
            if (row.has(key) ? row.optString(key).equals(value) : absentMatches) {
                rows.put(row);
            }
        }
        return rows;
    }
}
