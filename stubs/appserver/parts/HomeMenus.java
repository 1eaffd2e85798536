/*
 * Part of the stand-in for the app's server (see AppServer): the company's bottom-menu config of
 * the main screen, as stored in table "homeMenus". A row serves every company unless it names one
 * ("eid"); the answer's data is the company's rows in stored order (read by
 * com.melvenix.android.ui.homemain.menu.model.GetHomeMenuRequest).
 */
package appserver.parts;

import org.json.JSONArray;
import org.json.JSONObject;

import appserver.AppServer;
import appserver.ServerPart;

public final class HomeMenus implements ServerPart {

    @Override
    public void register(AppServer server) {
        server.handle("/openapi/client/v1/home/menu/list.json", (exchange, store) -> {
            String eid = exchange.json().optString("eid");
            JSONArray rows = store.table("homeMenus");
            JSONArray menus = new JSONArray();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (!row.has("eid") || row.optString("eid").equals(eid)) {
                    menus.put(row);
                }
            }
            exchange.ok(menus);
        });
    }
}
