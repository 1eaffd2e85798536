/*
 * Part of the stand-in for the app's server (see AppServer): the group settings screen's commands
 * on the IM server's chats (table "groups", see ImServer). Pinning, saving and push are the user's
 * own switches (table "groupSwitches": {groupId, userId, key, on}); name and avatar belong to the
 * chat; nicknames are kept per member (table "groupNicknames": {groupId, userId, nickname});
 * robots are counted from table "groupRobots" ({groupId, ...}). A chat's extension-area entries are its
 * "groupPlusArea" (an array of {field, name, icon, type}); the user's last use of one (setGroupStatus, key
 * groupPlusArea) is kept in table "groupPlusAreaUses" ({groupId, userId, field, value}). A chat's join QR code is its row of
 * table "groupQrCodes" ({groupId, qrcode, type, expireTime}): a new qrcode id, valid QR_DAYS days, once the last one
 * has expired; updating it (with the current id) sets its type and starts its days again. The user is the one of the call's
 * openToken or OAuth token, as in ImServer.
 */
package appserver.parts;

import appserver.AppServer;
import appserver.ServerPart;
import appserver.Store;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

public final class GroupSettings implements ServerPart {
    private static final String CONVERS = "/xuntong/ecLite/convers";
    private static final int QR_DAYS = 7;
    private static final long DAY = 24L * 60 * 60 * 1000;

    interface Command {
        Object run(Store store, String userId, JSONObject group, JSONObject body) throws Exception;
    }

    private AppServer server;

    @Override
    public void register(AppServer server) {
        this.server = server;
        handle(server, "/ecLite/convers/setGroupTop.action", (store, userId, group, body) ->
                setSwitch(store, userId, group, "top", body.optInt("state") == 1));
        handle(server, CONVERS + "/setGroupSwitch", (store, userId, group, body) ->
                setSwitch(store, userId, group, body.optString("key"), body.optBoolean("on")));
        handle(server, CONVERS + "/updateGroupName", this::updateName);
        handle(server, CONVERS + "/updateGroupHeader", this::updateHeader);
        handle(server, CONVERS + "/updateGroupNickname", this::updateNickname);
        handle(server, CONVERS + "/quitGroup", this::quit);
        handle(server, CONVERS + "/setGroupStatus", (store, userId, group, body) -> {
            JSONObject used = body.optJSONObject("updateField");
            store.table("groupPlusAreaUses").put(new JSONObject().put("groupId", group.getString("groupId"))
                    .put("userId", userId).put("field", used == null ? null : used.optString("field"))
                    .put("value", used == null ? 0 : used.optLong("value")));
            return true;
        });
        handle(server, CONVERS + "/countAllGroupRobot", (store, userId, group, body) ->
                rows(store, "groupRobots", group.getString("groupId"), null).length());
        handle(server, CONVERS + "/getGroupQrCode", this::qrCode);
        handle(server, CONVERS + "/updateGroupQrCode", this::updateQrCode);
    }

    /** path is the whole path: setGroupTop is an ecLite request (UrlConfig type 1), the others go under CONVERS. */
    static void handle(AppServer server, String path, Command command) {
        server.handle(path, (exchange, store) -> {
            String userId = ImServer.signedIn(store, exchange);
            if (userId == null) {
                return;
            }
            JSONObject body = exchange.json();
            synchronized (store) {
                JSONObject group = store.find("groups", "groupId", body.optString("groupId"));
                if (group == null || !isMember(group, userId)) {
                    exchange.fail(404, "no such chat");
                    return;
                }
                Object data = command.run(store, userId, group, body);
                if (data instanceof Failure) {
                    exchange.fail(403, ((Failure) data).message);
                } else {
                    exchange.ok(data);
                }
            }
        });
    }

    static final class Failure {
        final String message;

        Failure(String message) {
            this.message = message;
        }
    }

    private static boolean isMember(JSONObject group, String userId) {
        JSONArray ids = group.optJSONArray("participantIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (userId.equals(ids.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isManager(JSONObject group, String userId) {
        JSONArray ids = group.optJSONArray("managerIds");
        if (ids == null || ids.length() == 0) {
            return true;
        }
        for (int i = 0; i < ids.length(); i++) {
            if (userId.equals(ids.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** The rows of a table for the group (and the user, when given). */
    private static JSONArray rows(Store store, String table, String groupId, String userId) {
        JSONArray out = new JSONArray();
        JSONArray all = store.table(table);
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.optJSONObject(i);
            if (row != null && groupId.equals(row.optString("groupId"))
                    && (userId == null || userId.equals(row.optString("userId")))) {
                out.put(row);
            }
        }
        return out;
    }

    private static JSONObject userRow(Store store, String table, String groupId, String userId) throws Exception {
        JSONArray found = rows(store, table, groupId, userId);
        if (found.length() > 0) {
            return found.getJSONObject(0);
        }
        JSONObject row = new JSONObject().put("groupId", groupId).put("userId", userId);
        store.table(table).put(row);
        return row;
    }

    private Object setSwitch(Store store, String userId, JSONObject group, String key, boolean on) throws Exception {
        if (!"top".equals(key) && !"favorite".equals(key) && !"push".equals(key)) {
            return new Failure("unknown switch " + key);
        }
        userRow(store, "groupSwitches", group.getString("groupId"), userId).put(key, on);
        return true;
    }

    private Object updateName(Store store, String userId, JSONObject group, JSONObject body) throws Exception {
        String name = body.optString("groupName").trim();
        if (name.isEmpty() || !isManager(group, userId)) {
            return new Failure("the name cannot be changed");
        }
        group.put("groupName", name);
        return true;
    }

    private Object updateHeader(Store store, String userId, JSONObject group, JSONObject body) throws Exception {
        if (!isManager(group, userId)) {
            return new Failure("the avatar cannot be changed");
        }
        String fileId = body.optString("fileId");
        String headerUrl = fileId.isEmpty() ? "" : server.url() + "/docrest/doc/user/downloadfile?fileId=" + fileId;
        group.put("headerUrl", headerUrl);
        return new JSONObject().put("headerUrl", headerUrl);
    }

    private Object updateNickname(Store store, String userId, JSONObject group, JSONObject body) throws Exception {
        userRow(store, "groupNicknames", group.getString("groupId"), userId).put("nickname", body.optString("nickname"));
        return true;
    }

    private Object quit(Store store, String userId, JSONObject group, JSONObject body) throws Exception {
        if (group.optInt("groupType") != 2) {
            return new Failure("not a group chat");
        }
        JSONArray ids = group.getJSONArray("participantIds");
        for (int i = ids.length() - 1; i >= 0; i--) {
            if (userId.equals(ids.optString(i))) {
                ids.remove(i);
            }
        }
        return true;
    }

    /** The group's current join code, a new one when it has none or it has expired. */
    private static JSONObject currentQrCode(Store store, String groupId) throws Exception {
        JSONObject code = store.find("groupQrCodes", "groupId", groupId);
        if (code == null) {
            code = new JSONObject().put("groupId", groupId).put("type", 0);
            store.table("groupQrCodes").put(code);
        }
        if (code.optLong("expireTime") <= System.currentTimeMillis()) {
            code.put("qrcode", UUID.randomUUID().toString().replace("-", ""))
                    .put("expireTime", System.currentTimeMillis() + QR_DAYS * DAY);
        }
        return code;
    }

    private Object qrCode(Store store, String userId, JSONObject group, JSONObject body) throws Exception {
        String groupId = group.getString("groupId");
        JSONObject code = currentQrCode(store, groupId);
        long left = code.getLong("expireTime") - System.currentTimeMillis();
        return new JSONObject().put("url", server.url() + "/invite/group?groupId=" + groupId + "&qrcode=" + code.getString("qrcode"))
                .put("validDays", (int) ((left + DAY - 1) / DAY)).put("expireTime", code.getLong("expireTime"))
                .put("desc", "");
    }

    private Object updateQrCode(Store store, String userId, JSONObject group, JSONObject body) throws Exception {
        JSONObject code = currentQrCode(store, group.getString("groupId"));
        if (!code.getString("qrcode").equals(body.optString("qrcode"))) {
            return new Failure("the QR code has changed");
        }
        code.put("type", body.optInt("type")).put("expireTime", System.currentTimeMillis() + QR_DAYS * DAY);
        return true;
    }
}
