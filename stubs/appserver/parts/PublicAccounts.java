/*
 * Part of the stand-in for the app's server (see AppServer): public accounts. Table
 * "publicAccounts" holds them ({id, name, followerIds [...], canUnsubscribe 0/1}); their chats are IM
 * chats (table "groups", groupType 3..7, see ImServer). The list answers the accounts the user
 * follows; the info of accounts tells each one's subscription state for the user (subscribe 0 when
 * followed, else 1) and whether the user turned its messages off (reject, kept in "rejecterIds");
 * subscribing (flag 1) makes the user a follower, flag 0 ends it; rejectMsgPidByUser {action, pid}
 * turns the account's messages off for the user (action "reject") or on again ("accept"). The user is
 * the one of the call's openToken or OAuth token, as in ImServer. A manager of an account (in its
 * "managerIds"; its info tells manager 1) lists the account's chats (public/groupList, header
 * publicId), each named by its follower with its last message, and reads and writes in them.
 */
package appserver.parts;

import appserver.AppServer;
import appserver.Exchange;
import appserver.ServerPart;
import appserver.Store;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PublicAccounts implements ServerPart {
    private static final String PUBACCT = "/ecLite/convers/pubacct";

    @Override
    public void register(AppServer server) {
        server.handle(PUBACCT + "/publicAccountList.action", this::list);
        server.handle("/xuntong" + PUBACCT + "/publicAccountsInfo.action", this::info);
        server.handle(PUBACCT + "/publicAccountsInfo.action", this::info);
        server.handle("/xuntong" + PUBACCT + "/rejectMsgPidByUser.action", this::reject);
        server.handle(PUBACCT + "/subscribePublicAccount.action", this::subscribe);
        server.handle("/ecLite/convers/public/groupList.action", this::chats);
    }

    private static boolean follows(JSONArray followerIds, String userId) {
        for (int i = 0; followerIds != null && i < followerIds.length(); i++) {
            if (userId.equals(followerIds.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** The ids without userId, and with it at the end when in. */
    private static JSONArray withOrWithout(JSONArray ids, String userId, boolean in) {
        JSONArray kept = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (!userId.equals(ids.optString(i))) {
                kept.put(ids.optString(i));
            }
        }
        if (in) {
            kept.put(userId);
        }
        return kept;
    }

    private void list(Exchange exchange, Store store) throws Exception {
        String userId = ImServer.signedIn(store, exchange);
        if (userId == null) {
            return;
        }
        JSONArray out = new JSONArray();
        synchronized (store) {
            JSONArray accounts = store.table("publicAccounts");
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject account = accounts.getJSONObject(i);
                if (follows(account.optJSONArray("followerIds"), userId)) {
                    out.put(new JSONObject().put("id", account.optString("id")).put("name", account.optString("name")));
                }
            }
        }
        exchange.ok(out);
    }

    private void info(Exchange exchange, Store store) throws Exception {
        String userId = ImServer.signedIn(store, exchange);
        if (userId == null) {
            return;
        }
        JSONArray ids = exchange.json().optJSONArray("ids");
        JSONArray out = new JSONArray();
        synchronized (store) {
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject account = store.find("publicAccounts", "id", ids.optString(i));
                if (account != null) {
                    out.put(new JSONObject().put("id", account.optString("id")).put("name", account.optString("name"))
                            .put("subscribe", follows(account.optJSONArray("followerIds"), userId) ? 0 : 1)
                            .put("reject", follows(account.optJSONArray("rejecterIds"), userId))
                            .put("canUnsubscribe", account.optInt("canUnsubscribe", 1))
                            .put("manager", follows(account.optJSONArray("managerIds"), userId) ? 1 : 0));
                }
            }
        }
        exchange.ok(out);
    }

    /** Whether the user manages one of the ids' public accounts. */
    static boolean managesOneOf(Store store, String userId, List<String> ids) {
        for (String id : ids) {
            JSONObject account = store.find("publicAccounts", "id", id);
            if (account != null && follows(account.optJSONArray("managerIds"), userId)) {
                return true;
            }
        }
        return false;
    }

    private void chats(Exchange exchange, Store store) throws Exception {
        String userId = ImServer.signedIn(store, exchange);
        if (userId == null) {
            return;
        }
        String publicId = exchange.header("publicId");
        JSONArray list = new JSONArray();
        synchronized (store) {
            JSONArray groups = managesOneOf(store, userId, Collections.singletonList(publicId)) ? store.table("groups")
                    : new JSONArray();
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                JSONArray ids = group.optJSONArray("participantIds");
                if (!follows(ids, publicId)) {
                    continue;
                }
                JSONObject out = new JSONObject().put("groupId", group.getString("groupId"))
                        .put("groupType", group.optInt("groupType")).put("manager", 1);
                for (int p = 0; p < ids.length(); p++) {
                    JSONObject person = store.find("persons", "id", ids.optString(p));
                    if (person != null) {
                        out.put("groupName", person.optString("name"));
                    }
                }
                List<JSONObject> messages = ImServer.messagesOf(store, group.getString("groupId"));
                if (!messages.isEmpty()) {
                    out.put("lastMsg", messages.get(messages.size() - 1));
                }
                list.put(out);
            }
        }
        exchange.ok(new JSONObject().put("list", list).put("more", false));
    }

    private void subscribe(Exchange exchange, Store store) throws Exception {
        String userId = ImServer.signedIn(store, exchange);
        if (userId == null) {
            return;
        }
        synchronized (store) {
            JSONObject account = store.find("publicAccounts", "id", exchange.header("id"));
            if (account == null) {
                exchange.fail(404, "no such account");
                return;
            }
            account.put("followerIds", withOrWithout(account.optJSONArray("followerIds"), userId,
                    "1".equals(exchange.header("data"))));
        }
        exchange.ok(null);
    }

    private void reject(Exchange exchange, Store store) throws Exception {
        String userId = ImServer.signedIn(store, exchange);
        if (userId == null) {
            return;
        }
        JSONObject body = exchange.json();
        synchronized (store) {
            JSONObject account = store.find("publicAccounts", "id", body.optString("pid"));
            if (account == null) {
                exchange.fail(404, "no such account");
                return;
            }
            account.put("rejecterIds", withOrWithout(account.optJSONArray("rejecterIds"), userId,
                    "reject".equals(body.optString("action"))));
        }
        exchange.ok(null);
    }
}
