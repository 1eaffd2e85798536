/*
 * Part of the stand-in for the app's server (see AppServer): the space service's photos.
 *
 * - /space/c/photo/load (?id=, a person's id, or none): the photo of a person without one, the
 *   app's own placeholder person image (src/main/res/drawable/common_img_people.png), as image/png.
 * - /space/c/opencloudhub/getWecomAgentInfo (header appId, ?urlParam): the WeCom agent that shares
 *   for the light app, from table "wecomAgents" ({"appId", "agentId", "corpId", "schema", "loginUrl"}),
 *   [{agentId, corpId, schema, url}], url being its login address naming the agent, the app and the
 *   page to open; [] for an app with none. WeCom itself stays outside (its SDK is a stand-in).
 */
package appserver.parts;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;

import appserver.AppServer;
import appserver.ServerPart;

public final class Space implements ServerPart {

    @Override
    public void register(AppServer server) {
        server.handle("/space/c/photo/load", (exchange, store) -> exchange.sendBytes(200, "image/png",
                Files.readAllBytes(Paths.get("src/main/res/drawable/common_img_people.png"))));
        server.handle("/space/c/opencloudhub/getWecomAgentInfo", (exchange, store) -> {
            JSONArray agents = new JSONArray();
            JSONObject row = store.find("wecomAgents", "appId", exchange.header("appId"));
            if (row != null) {
                String url = row.optString("loginUrl") + "?agentid=" + row.optString("agentId") + "&corpid=" + row.optString("corpId")
                        + "&appId=" + row.optString("appId") + "&urlParam=" + URLEncoder.encode(String.valueOf(exchange.param("urlParam")), "UTF-8");
                agents.put(new JSONObject().put("agentId", row.optString("agentId")).put("corpId", row.optString("corpId"))
                        .put("schema", row.optString("schema")).put("url", url));
            }
            exchange.ok(agents);
        });
    }
}
