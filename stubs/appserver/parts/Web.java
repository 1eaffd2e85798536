/*
 * Part of the stand-in for the app's server (see AppServer): the web container's endpoints.
 *   "apps"        the app center's apps (see AppCenter); a light app's page is its "webUrl" (a path
 *                 on this server, e.g. "/web/page?id=home", or a full url)
 *   "webPages"    {id, title, html}: the pages this server serves at /web/page?id=...
 *   "appPersonAuth" {appId, personId}: who may use which light app; an app with no row is open
 *                 to everybody
 *   "tickets"     {ticket, appId, token}: the light-app tickets handed out
 * A light app's access (/openaccess/lightapp/access) answers with its page's url, carrying the
 * query of the urlParam it was sent; an unknown app is refused.
 */
package appserver.parts;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

import appserver.AppServer;
import appserver.Exchange;
import appserver.ServerPart;
import appserver.Store;

public final class Web implements ServerPart {

    @Override
    public void register(AppServer server) {
        server.handle("/web/page", (ex, store) -> {
            JSONObject page = store.find("webPages", "id", ex.param("id"));
            if (page == null) {
                ex.status(404, "no page " + ex.param("id"));
            } else {
                ex.send(200, "text/html; charset=utf-8", page.optString("html"));
            }
        });
        server.handle("/openaccess/lightapp/access", (ex, store) -> {
            JSONObject app = store.find("apps", "appId", ex.param("appId"));
            if (app == null || app.optString("webUrl").isEmpty()) {
                ex.fail(404, "no light app " + ex.param("appId"));
                return;
            }
            String url = absolute(ex, app.optString("webUrl"));
            String sent = ex.param("urlParam");
            String query = sent == null ? "" : sent.substring(sent.indexOf('?') + 1);
            ex.ok(new JSONObject()
                    .put("url", query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query)
                    .put("titleBgColor", app.optString("titleBgColor"))
                    .put("titlePbColor", app.optString("titlePbColor")));
        });
        server.handle("/openaccess/lightapp/personAuth", (ex, store) ->
                ex.ok(new JSONObject().put("auth", mayUse(store, ex.param("appId"), ex.param("personId")))));
        server.handle("/openaccess/user/getlightappticket", (ex, store) -> {
            String appId = ex.param("appid");
            if (store.find("apps", "appId", appId) == null) {
                ex.fail(404, "no light app " + appId);
                return;
            }
            String ticket = UUID.randomUUID().toString();
            store.table("tickets").put(new JSONObject().put("ticket", ticket).put("appId", appId)
                    .put("token", ex.header("openToken")));
            ex.ok(new JSONObject().put("ticket", ticket));
        });
    }

    private static String absolute(Exchange ex, String url) {
        return url.startsWith("/") ? "http://" + ex.header("Host") + url : url;
    }

    private static boolean mayUse(Store store, String appId, String personId) {
        JSONArray rows = store.table("appPersonAuth");
        boolean restricted = false;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && appId != null && appId.equals(row.optString("appId"))) {
                restricted = true;
                if (personId != null && personId.equals(row.optString("personId"))) {
                    return true;
                }
            }
        }
        return !restricted;
    }
}
