/*
 * Part of the stand-in for the app's server (see AppServer): the app center's endpoints. It
 * answers from its tables and keeps what the app changes:
 *   "apps"          one row per app (the app center's app fields: appId, appName, appType,
 *                   categoryId, categoryName, gseq = the category's order, seq, miniApp, ...;
 *                   undertakes: the actions a page may hand to the app, startLightApp)
 *   "appTypeGroups" {id, name, appIds}
 *   "appOrder"      the user's saved order {apps: [appId...], hideApps: [appId...]} (last row)
 *   "appAuth"       {isAppAuth, hasMarketAuth}: the user's app-admin rights (first row)
 *   "appScopes"     {appId, openType, orgIds, personIds, roleIds, orgs, persons, roles}: who may
 *                   see an app
 *   "appCsPub"      {appId, fUseService, fSerPubID, eventData, fConfig}
 *   "adminMessages" the messages sent to the app admin
 *   "miniApps"      {appId, pid, files: {path: text}}: the mini-app packages it holds; a package is
 *                   the zip it builds from the files of the app's newest pid
 *   "portals"       {id, title, items: [...]}: the workbench portals
 *   "appMsgs"       {groupId, messageId, appId, title, webpageUrl, sendTime}: the light apps' messages
 *                   in the chats, oldest first; a page of them is what a mini app's quick switch flips to
 */
package appserver.parts;

import appserver.AppServer;
import appserver.Exchange;
import appserver.ServerPart;
import appserver.Store;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppCenter implements ServerPart {

    @Override
    public void register(AppServer server) {
        registerMiniApps(server);
        registerPortals(server);
        server.handle("/gateway/appservice/userapp/group/userAllApps", (ex, store) -> ex.ok(
                new JSONObject().put("typeGroup", store.table("appTypeGroups"))
                        .put("apps", categories(orderedApps(store, true)))));
        server.handle("/gateway/appservice/userapp/userSettingAppList",
                (ex, store) -> ex.ok(categories(orderedApps(store, true))));
        server.handle("/gateway/appservice/order/savePersonalOrder", this::saveOrder);
        server.handle("/openaccess/lightapp/getLightInfo", (ex, store) -> {
            JSONObject app = store.find("apps", "appId", ex.json().optString("appId"));
            if (app == null) {
                ex.fail(404, "no app");
            } else {
                ex.ok(app);
            }
        });
        server.handle("/gateway/appservice/manage/removeApp", this::removeApp);
        server.handle("/gateway/appservice/manage/hasAppAuth", (ex, store) -> {
            JSONObject auth = store.table("appAuth").optJSONObject(0);
            ex.ok(new JSONObject().put("isAppAuth", auth != null && auth.optBoolean("isAppAuth"))
                    .put("hasMarketAuth", auth != null && auth.optBoolean("hasMarketAuth")));
        });
        server.handle("/gateway/appservice/search/userApp", (ex, store) -> ex.ok(search(store, ex.param("key"))));
        server.handle("/gateway/appservice/search/searchManageApp", (ex, store) -> {
            String key = ex.param("key");
            // The admin manages every app; no keyword lists them all
            ex.ok(key == null || key.isEmpty() ? new JSONArray(orderedApps(store, true)) : search(store, key));
        });
        server.handle("/gateway/appservice/manage/getOpenAppAuth", (ex, store) -> ex.ok(scope(store, ex.param("appId"))));
        server.handle("/gateway/appservice/manage/noAuthConfig/findByAppId",
                (ex, store) -> ex.ok(scope(store, "noAuth:" + ex.param("appId"))));
        server.handle("/gateway/appservice/manage/updateAppAuth", this::updateScope);
        server.handle("/gateway/appservice/app/purchasedApp", (ex, store) -> {
            JSONArray ids = new JSONArray();
            for (String id : String.valueOf(ex.param("appIds")).split(",")) {
                if (store.find("apps", "appId", id.trim()) != null) {
                    ids.put(id.trim());
                }
            }
            ex.ok(ids);
        });
        server.handle("/openaccess/lightapp/openApp", (ex, store) -> {
            JSONObject app = store.find("apps", "appId", ex.json().optString("appId"));
            if (app == null) {
                ex.fail(404, "no app");
                return;
            }
            app.put("openStatus", 1).put("canOpen", 1);
            ex.ok(null);
        });
        server.handle("/openaccess/lightapp/getCsPubByAppId", (ex, store) -> {
            JSONObject row = store.find("appCsPub", "appId", ex.json().optString("appId"));
            ex.ok(row == null ? new JSONObject() : row);
        });
        server.handle("/openaccess/lightapp/getActionUndertakers", (ex, store) -> {
            String action = ex.json().optString("action");
            JSONArray undertakers = new JSONArray();
            JSONArray apps = store.table("apps");
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                JSONArray actions = app.optJSONArray("undertakes");
                for (int j = 0; actions != null && j < actions.length(); j++) {
                    if (action.equals(actions.optString(j))) {
                        undertakers.put(new JSONObject().put("appId", app.optString("appId"))
                                .put("name", app.optString("appName")).put("extras", ""));
                    }
                }
            }
            ex.ok(undertakers);
        });
        server.handle("/gateway/appservice/app/sendAdminMessage", (ex, store) -> {
            store.table("adminMessages").put(new JSONObject().put("eid", ex.param("eid"))
                    .put("type", ex.param("type")).put("userName", ex.param("userName")));
            ex.ok(null);
        });
    }

    private static void registerMiniApps(AppServer server) {
        server.handle("/pkds/mapp/check", (ex, store) -> {
            JSONObject pkg = newestPackage(store, ex.json().optString("appId"));
            if (pkg == null) {
                ex.fail(404, "no mini app");
                return;
            }
            byte[] zip = zip(pkg.getJSONObject("files"));
            String url = "http://" + ex.header("Host") + "/pkds/mapp/download?appId=" + pkg.optString("appId")
                    + "&pid=" + pkg.optString("pid");
            ex.ok(new JSONObject().put("pid", pkg.optString("pid")).put("auth", sha1(zip)).put("url", url));
        });
        server.handle("/pkds/mapp/download", (ex, store) -> {
            JSONObject pkg = null;
            JSONArray rows = store.table("miniApps");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.optString("appId").equals(ex.param("appId")) && row.optString("pid").equals(ex.param("pid"))) {
                    pkg = row;
                }
            }
            if (pkg == null) {
                ex.status(404, "no package");
            } else {
                ex.sendBytes(200, "application/zip", zip(pkg.getJSONObject("files")));
            }
        });
        server.handle("/openapi/client/v1/msgassist/lightAppMessage/listAppMsg.json", AppCenter::appMessages);
    }

    /**
     * Up to "limit" messages of the chat (and of the app, when named) next to the anchor message:
     * older ones for direction 1, newer ones for direction 0; newest first, as the switch lists them.
     */
    private static void appMessages(Exchange ex, Store store) throws Exception {
        JSONObject body = ex.json();
        String appId = body.optString("appid");
        List<JSONObject> chat = new ArrayList<>();
        int anchor = -1;
        JSONArray rows = store.table("appMsgs");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.optString("groupId").equals(body.optString("groupId"))
                    && (appId.isEmpty() || row.optString("appId").equals(appId))) {
                if (row.optString("messageId").equals(body.optString("messageId"))) {
                    anchor = chat.size();
                }
                chat.add(row);
            }
        }
        boolean older = body.optInt("direction") == 1;
        int from = older ? Math.max(0, anchor - body.optInt("limit")) : anchor + 1;
        int to = older ? anchor : Math.min(chat.size(), anchor + 1 + body.optInt("limit"));
        JSONArray page = new JSONArray();
        for (int i = to - 1; anchor >= 0 && i >= from; i--) {
            page.put(chat.get(i));
        }
        ex.ok(new JSONObject().put("list", page).put("hasMore", anchor >= 0 && (older ? from > 0 : to < chat.size())));
    }

    private static void registerPortals(AppServer server) {
        server.handle("/cloudportal/portalTokenRest/listPortal",
                (ex, store) -> ex.ok(new JSONObject().put("items", store.table("portals"))));
        server.handle("/cloudportal/portalTokenRest/getPortalInfo", (ex, store) -> {
            JSONObject portal = store.find("portals", "id", ex.param("id"));
            if (portal == null) {
                ex.fail(404, "no portal");
            } else {
                ex.ok(portal);
            }
        });
    }

    /** The package with the highest pid of the app, or null. */
    private static JSONObject newestPackage(Store store, String appId) throws Exception {
        JSONObject newest = null;
        JSONArray rows = store.table("miniApps");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.optString("appId").equals(appId)
                    && (newest == null || row.optLong("pid") > newest.optLong("pid"))) {
                newest = row;
            }
        }
        return newest;
    }

    /** A zip of the files, in name order so the same files always give the same bytes. */
    private static byte[] zip(JSONObject files) throws Exception {
        List<String> names = new ArrayList<>();
        for (java.util.Iterator<String> it = files.keys(); it.hasNext(); ) {
            names.add(it.next());
        }
        java.util.Collections.sort(names);
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(bytes)) {
            for (String name : names) {
                java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry(name);
                entry.setTime(0L);
                out.putNextEntry(entry);
                out.write(files.getString(name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String sha1(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * The apps in the user's saved order (apps in it first, in that order; the rest after, by
     * their own seq), hidden as saved; without withHidden the hidden ones are left out.
     */
    private static List<JSONObject> orderedApps(Store store, boolean withHidden) throws Exception {
        JSONArray rows = store.table("apps");
        JSONArray order = store.table("appOrder");
        JSONObject saved = order.length() == 0 ? null : order.getJSONObject(order.length() - 1);
        List<String> ordered = saved == null ? new ArrayList<>() : strings(saved.optJSONArray("apps"));
        List<String> hidden = saved == null ? new ArrayList<>() : strings(saved.optJSONArray("hideApps"));
        List<JSONObject> apps = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject app = new JSONObject(rows.getJSONObject(i).toString());
            String id = app.optString("appId");
            boolean isHidden = saved == null ? app.optBoolean("hidden") : hidden.contains(id);
            if (isHidden && !withHidden) {
                continue;
            }
            app.put("hidden", isHidden);
            int index = ordered.indexOf(id);
            app.put("seq", index >= 0 ? index : ordered.size() + app.optInt("seq"));
            apps.add(app);
        }
        apps.sort((a, b) -> Integer.compare(a.optInt("seq"), b.optInt("seq")));
        return apps;
    }

    /** The apps grouped by category, in the categories' order (gseq). */
    private static JSONArray categories(List<JSONObject> apps) throws Exception {
        Map<String, JSONObject> categories = new LinkedHashMap<>();
        for (JSONObject app : apps) {
            String key = app.optString("categoryId");
            JSONObject category = categories.get(key);
            if (category == null) {
                category = new JSONObject().put("categoryId", app.optLong("categoryId"))
                        .put("categoryName", app.optString("categoryName")).put("seq", app.optInt("gseq"))
                        .put("apps", new JSONArray());
                categories.put(key, category);
            }
            category.getJSONArray("apps").put(app);
            category.put("size", category.getJSONArray("apps").length());
        }
        List<JSONObject> list = new ArrayList<>(categories.values());
        list.sort((a, b) -> Integer.compare(a.optInt("seq"), b.optInt("seq")));
        return new JSONArray(list);
    }

    private void saveOrder(Exchange ex, Store store) throws Exception {
        JSONObject body = ex.json();
        store.table("appOrder").put(new JSONObject().put("apps", body.optJSONArray("apps"))
                .put("hideApps", body.optJSONArray("hideApps")));
        ex.ok(null);
    }

    private void removeApp(Exchange ex, Store store) throws Exception {
        JSONArray rows = store.table("apps");
        String appId = ex.param("appId");
        for (int i = 0; i < rows.length(); i++) {
            if (appId != null && appId.equals(rows.getJSONObject(i).optString("appId"))) {
                rows.remove(i);
                ex.ok(null);
                return;
            }
        }
        ex.fail(404, "no app");
    }

    private static JSONArray search(Store store, String key) throws Exception {
        JSONArray found = new JSONArray();
        for (JSONObject app : orderedApps(store, true)) {
            if (key != null && !key.isEmpty() && app.optString("appName").contains(key)) {
                found.put(app);
            }
        }
        return found;
    }

    /** The stored scope of an app; an app nobody limited is open to all (openType 0). */
    private static JSONObject scope(Store store, String appId) {
        JSONObject row = store.find("appScopes", "appId", appId);
        return row != null ? row : new JSONObject();
    }

    private void updateScope(Exchange ex, Store store) throws Exception {
        JSONObject body = ex.json();
        String appId = body.optString("appId");
        if (store.find("apps", "appId", appId) == null) {
            ex.fail(404, "no app");
            return;
        }
        putScope(store, appId, body.optJSONObject("appAuthDTO"));
        putScope(store, "noAuth:" + appId, body.optJSONObject("noAppAuthConfigDTO"));
        ex.ok(null);
    }

    private static void putScope(Store store, String appId, JSONObject auth) throws Exception {
        if (auth == null) {
            return;
        }
        JSONObject row = store.find("appScopes", "appId", appId);
        if (row == null) {
            row = new JSONObject().put("appId", appId);
            store.table("appScopes").put(row);
        }
        if (auth.optBoolean("emptyUser")) {
            row.put("orgIds", new JSONArray()).put("personIds", new JSONArray()).put("roleIds", new JSONArray());
        }
        for (String key : new String[]{"orgIds", "personIds", "roleIds", "openType"}) {
            if (auth.has(key)) {
                row.put(key, auth.get(key));
            }
        }
        row.put("persons", named(store, row.optJSONArray("personIds"), "persons", "id", "name"));
        row.put("orgs", named(store, row.optJSONArray("orgIds"), "orgs", "id", "name"));
        row.put("roles", named(store, row.optJSONArray("roleIds"), "roles", "roleId", "rolename"));
    }

    /** {idKey: id, name} for each id, named (nameKey) from the table of that kind when it holds the id. */
    private static JSONArray named(Store store, JSONArray ids, String table, String idKey, String nameKey) throws Exception {
        JSONArray list = new JSONArray();
        for (String id : strings(ids)) {
            JSONObject known = store.find(table, "id", id);
            list.put(new JSONObject().put(idKey, id).put("name", known == null ? id : known.optString(nameKey)));
        }
        return list;
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
