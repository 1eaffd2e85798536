/*
 * Part of the stand-in for the app's server (see AppServer): what the IM links and extension
 * commands call besides chats. The group apps of the chats' "+" panel are table "groupApps" (rows
 * as the app reads them: {appName, appUrl, groupType 1/2/3, groupRange, ...}); a change to them is
 * told to the users' links as the extension command groupAppUpdate (changeGroupApps, for the
 * server's console). A summary card asked for a chat (from its first message startMsgId, or of the
 * msgIds) is kept in table "summaryRequests" ({groupId, userId, startMsgId, msgIds}); there is no
 * summariser, so no card is made. The user is the one of the call's OAuth token, as in ImServer.
 * The group-app market is table "groupAppMarket" (apps with their groupAppFID); the apps a user
 * added from it are table "groupAppAdded" ({userId, groupAppFIDs [...]}, in the user's order): the
 * personal market list marks them with add, saveGroupAppList replaces them.
 * The files of messages (a voice's audio) are table "msgFiles" ({msgId, data: base64}); msgFile
 * answers a message's file as stored (the app downloads it without a token).
 * The users' group classifications are table "groupClassifies" ({id, userId, name, groupIds [...]});
 * addClassify makes one (a name once per user), updateClassify renames one and, given a groupId,
 * puts that group into it and out of the user's others (an empty classifyId: out of all).
 * The chat robots are table "robots" ({robotId, robotName, robotImg, type, llmChatRobot}); new ones are
 * told to the users' links as the extension command newRobot with their ids (addRobots, for the
 * server's console); listByIds answers the robots of the ids, and the users who fetched the new robots'
 * introduction are table "robotIntroduced" ({userId, updateTime}).
 * The message shortcut apps are table "msgFastApps" (apps as the app reads them, with supportMessageTypes
 * [...]); queryMsgFastAppByPerson answers them as {appList}.
 */
package appserver.parts;

import appserver.AppServer;
import appserver.Exchange;
import appserver.ServerPart;
import appserver.Store;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;

public final class ImHosts implements ServerPart {

    @Override
    public void register(AppServer server) {
        server.handle("/gateway/appservice/groupAppRest/user/getDefaultTopGroupApp", this::groupApps);
        server.handle("/gateway/msgassist/message/xtaction/sendMessageSummaryCard", this::summary);
        server.handle("/xuntong/ecLite/convers/msgFile", this::msgFile);
        server.handle("/gateway/appservice/groupAppRest/user/getPersonalMarketAppList", this::market);
        server.handle("/gateway/appservice/groupAppRest/user/saveGroupAppList", this::saveAdded);
        server.handle("/openapi/client/v1/groupassist/classify/addClassify", this::addClassify);
        server.handle("/openapi/client/v1/groupassist/classify/updateClassify", this::updateClassify);
        server.handle("/gateway/xt-robot/newRobot/introduce", this::robotIntroduce);
        server.handle("/gateway/appservice/messageFastAppRest/queryMsgFastAppByPerson", this::msgFastApps);
        server.handle("/gateway/xt-robot/robot/listByIds", this::robots);
    }

    /** The console changes the group apps: they are stored and every user's links hear groupAppUpdate. */
    public static void changeGroupApps(Store store, JSONArray apps, long updateTime) throws Exception {
        synchronized (store) {
            JSONArray rows = store.table("groupApps");
            while (rows.length() > 0) {
                rows.remove(0);
            }
            for (int i = 0; i < apps.length(); i++) {
                rows.put(apps.get(i));
            }
        }
        JSONArray persons = store.table("persons");
        for (int i = 0; i < persons.length(); i++) {
            ImServer.pushTo(persons.getJSONObject(i).optString("id"), "extCmd",
                    new JSONObject().put("cmd", "groupAppUpdate").put("updateTime", updateTime));
        }
    }

    /** The console adds robots: they are stored and every user's links hear newRobot with their ids. */
    public static void addRobots(Store store, JSONArray robots, long updateTime) throws Exception {
        JSONArray ids = new JSONArray();
        synchronized (store) {
            for (int i = 0; i < robots.length(); i++) {
                store.table("robots").put(robots.get(i));
                ids.put(robots.getJSONObject(i).optString("robotId"));
            }
        }
        JSONArray persons = store.table("persons");
        for (int i = 0; i < persons.length(); i++) {
            ImServer.pushTo(persons.getJSONObject(i).optString("id"), "extCmd",
                    new JSONObject().put("cmd", "newRobot").put("updateTime", updateTime).put("robotIds", ids));
        }
    }

    private void msgFastApps(Exchange exchange, Store store) throws Exception {
        if (ImServer.signedIn(store, exchange) == null) {
            return;
        }
        synchronized (store) {
            exchange.ok(new JSONObject().put("appList", new JSONArray(store.table("msgFastApps").toString())));
        }
    }

    private void robotIntroduce(Exchange exchange, Store store) throws Exception {
        String userId = ImServer.signedIn(store, exchange);
        if (userId == null) {
            return;
        }
        long updateTime = exchange.json().optLong("updateTime");
        synchronized (store) {
            store.table("robotIntroduced").put(new JSONObject().put("userId", userId).put("updateTime", updateTime));
        }
        exchange.ok(true);
    }

    private void robots(Exchange exchange, Store store) throws Exception {
        if (ImServer.signedIn(store, exchange) == null) {
            return;
        }
        String ids = String.valueOf(exchange.json().optJSONArray("robotIds"));
        JSONArray out = new JSONArray();
        synchronized (store) {
            JSONArray robots = store.table("robots");
            for (int i = 0; i < robots.length(); i++) {
                if (ids.contains(JSONObject.quote(robots.getJSONObject(i).optString("robotId")))) {
                    out.put(robots.getJSONObject(i));
                }
            }
        }
        exchange.ok(out);
    }

    private void groupApps(Exchange exchange, Store store) throws Exception {
        if (ImServer.signedIn(store, exchange) == null) {
            return;
        }
        synchronized (store) {
            exchange.ok(new JSONArray(store.table("groupApps").toString()));
        }
    }

    private void summary(Exchange exchange, Store store) throws Exception {
        String userId = ImServer.signedIn(store, exchange);
        if (userId == null) {
            return;
        }
        JSONObject body = exchange.json();
        synchronized (store) {
            JSONObject group = store.find("groups", "groupId", body.optString("groupId"));
            JSONArray ids = group == null ? null : group.optJSONArray("participantIds");
            boolean member = false;
            for (int i = 0; ids != null && i < ids.length(); i++) {
                member |= userId.equals(ids.optString(i));
            }
            if (!member) {
                exchange.fail(404, "no such chat");
                return;
            }
            store.table("summaryRequests").put(new JSONObject().put("groupId", body.optString("groupId"))
                    .put("userId", userId).put("startMsgId", body.optString("startMsgId"))
                    .put("msgIds", body.optJSONArray("msgIds")));
        }
        exchange.ok(true);
    }

    private void msgFile(Exchange exchange, Store store) throws Exception {
        JSONObject file;
        synchronized (store) {
            file = store.find("msgFiles", "msgId", exchange.param("msgId"));
        }
        if (file == null) {
            exchange.status(404, "no such file");
            return;
        }
        exchange.sendBytes(200, "application/octet-stream", Base64.getDecoder().decode(file.getString("data")));
    }

    private void market(Exchange exchange, Store store) throws Exception {
        String userId = ImServer.signedIn(store, exchange);
        if (userId == null) {
            return;
        }
        JSONArray out = new JSONArray();
        synchronized (store) {
            JSONObject added = store.find("groupAppAdded", "userId", userId);
            String ids = added == null ? "[]" : added.optJSONArray("groupAppFIDs").toString();
            JSONArray market = store.table("groupAppMarket");
            for (int i = 0; i < market.length(); i++) {
                JSONObject app = new JSONObject(market.getJSONObject(i).toString());
                out.put(app.put("add", ids.contains(JSONObject.quote(app.optString("groupAppFID")))));
            }
        }
        exchange.ok(out);
    }

    private void saveAdded(Exchange exchange, Store store) throws Exception {
        String userId = ImServer.signedIn(store, exchange);
        if (userId == null) {
            return;
        }
        JSONArray ids = exchange.json().optJSONArray("groupAppFIDs");
        synchronized (store) {
            JSONObject added = store.find("groupAppAdded", "userId", userId);
            if (added == null) {
                store.table("groupAppAdded").put(added = new JSONObject().put("userId", userId));
            }
            added.put("groupAppFIDs", ids == null ? new JSONArray() : ids);
        }
        exchange.ok(null);
    }

    private void addClassify(Exchange exchange, Store store) throws Exception {
        String userId = ImServer.signedIn(store, exchange);
        if (userId == null) {
            return;
        }
        String name = exchange.json().optString("classifyName").trim();
        synchronized (store) {
            JSONArray rows = store.table("groupClassifies");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (userId.equals(row.optString("userId")) && name.equals(row.optString("name"))) {
                    name = "";
                }
            }
            if (name.isEmpty()) {
                exchange.fail(400, "the name is empty or taken");
                return;
            }
            JSONObject row = new JSONObject().put("id", "c" + (rows.length() + 1)).put("userId", userId)
                    .put("name", name).put("groupIds", new JSONArray());
            rows.put(row);
            exchange.ok(classify(row));
        }
    }

    private void updateClassify(Exchange exchange, Store store) throws Exception {
        String userId = ImServer.signedIn(store, exchange);
        if (userId == null) {
            return;
        }
        JSONObject body = exchange.json();
        String id = body.optString("classifyId");
        String groupId = body.optString("groupId");
        synchronized (store) {
            JSONObject found = null;
            JSONArray rows = store.table("groupClassifies");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (!userId.equals(row.optString("userId"))) {
                    continue;
                }
                if (id.equals(row.optString("id"))) {
                    found = row;
                }
                JSONArray groupIds = row.getJSONArray("groupIds");
                for (int j = groupIds.length() - 1; j >= 0 && !groupId.isEmpty(); j--) {
                    if (groupId.equals(groupIds.optString(j))) {
                        groupIds.remove(j);
                    }
                }
            }
            if (found == null && !id.isEmpty()) {
                exchange.fail(404, "no such classify");
                return;
            }
            if (found == null) {
                exchange.ok(new JSONObject());
                return;
            }
            if (!body.optString("classifyName").trim().isEmpty()) {
                found.put("name", body.optString("classifyName").trim());
            }
            if (!groupId.isEmpty()) {
                found.getJSONArray("groupIds").put(groupId);
            }
            exchange.ok(classify(found));
        }
    }

    private static JSONObject classify(JSONObject row) throws Exception {
        return new JSONObject().put("id", row.getString("id")).put("name", row.getString("name"))
                .put("count", row.getJSONArray("groupIds").length());
    }
}
