/*
 * Part of the stand-in for the app's server (see AppServer): the user's outside friends (persons of
 * other companies, ids ending in "_ext"). Table "extPersons" holds them ({personId, name, oid,
 * company, photoUrl}); "extFriends" whose friends they are ({owner, personId}, with extstatus 0 and
 * the updateTime of the change once the friend is dropped); "extRemarks" what a
 * user keeps on one ({owner, contactExtId, customRemark [{name, type, value}], crmType, picId}).
 * - /openaccess/extcontact/getContactExtUsers (DownloadContactExtPersonInfoRequest; JSON body token,
 *   updateTime): the caller's outside friends changed since updateTime (all without it), {users: [{id,
 *   wbUserId, name, oid, company {name}, photoUrl, extstatus: 1, or 0 once dropped}], updateTime};
 * - /openaccess/extcontact/getExtPersonInfo (ExtPersonInfoRequest; JSON body "ids", a JSON array as
 *   text): each person's card with the caller's remarks (customRemarks, crmType, picId) and whether
 *   the person is the caller's friend (extstatus 1, else 0);
 * - /openaccess/extcontact/updateExtUser (UpdateExtUserRequest; contactExtId, customRemark, crmType,
 *   picId): keeps the caller's remarks on that person;
 * - /openaccess/extcontact/deleteExtFriend (DeleteExtFriendRequest; personId): the caller drops the
 *   friend (extstatus 0, with the time of the change for the next sync);
 * - /openaccess/extcontact/getExtUserAcceptDetail (GetExtUserAcceptDetailRequest; userId): the friend
 *   requests between the caller and that person, table "extRequests" ({fromUserId, toUserId, msg, msgId,
 *   creatTime}), with status 2 once they are friends, else 1.
 * The caller is the account of the session named by the openToken header (or the body's token).
 */
package appserver.parts;

import org.json.JSONArray;
import org.json.JSONObject;

import appserver.AppServer;
import appserver.Exchange;
import appserver.ServerPart;
import appserver.Store;

public final class ExtFriends implements ServerPart {

    @Override
    public void register(AppServer server) {
        server.handle("/openaccess/extcontact/getContactExtUsers", this::friends);
        server.handle("/openaccess/extcontact/getExtPersonInfo", this::cards);
        server.handle("/openaccess/extcontact/updateExtUser", this::update);
        server.handle("/openaccess/extcontact/deleteExtFriend", this::drop);
        server.handle("/openaccess/extcontact/getExtUserAcceptDetail", this::requests);
    }

    private static JSONObject remarks(Store store, String owner, String personId) {
        JSONArray rows = store.table("extRemarks");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (owner.equals(row.optString("owner")) && personId.equals(row.optString("contactExtId"))) {
                return row;
            }
        }
        return null;
    }

    /** The owner's row of table "extFriends" for the person, or null. */
    private static JSONObject friendship(Store store, String owner, String personId) {
        JSONArray rows = store.table("extFriends");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (owner.equals(row.optString("owner")) && personId.equals(row.optString("personId"))) {
                return row;
            }
        }
        return null;
    }

    private static boolean isFriend(Store store, String owner, String personId) {
        JSONObject row = friendship(store, owner, personId);
        return row != null && row.optInt("extstatus", 1) == 1;
    }

    private void friends(Exchange exchange, Store store) throws Exception {
        JSONObject body = exchange.json();
        String owner = Contacts.caller(store, exchange, body.optString("token"));
        if (owner.isEmpty()) {
            exchange.fail(401, "Not logged in");
            return;
        }
        long since = body.optLong("updateTime", -1);
        long now = System.currentTimeMillis();
        JSONArray users = new JSONArray();
        synchronized (store) {
            JSONArray rows = store.table("extFriends");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                JSONObject person = store.find("extPersons", "personId", row.optString("personId"));
                if (person != null && owner.equals(row.optString("owner")) && row.optLong("updateTime", 0) > since) {
                    users.put(new JSONObject().put("id", person.optString("personId")).put("wbUserId", person.optString("personId"))
                            .put("name", person.optString("name")).put("oid", person.optString("oid"))
                            .put("company", company(person)).put("photoUrl", person.optString("photoUrl"))
                            .put("extstatus", row.optInt("extstatus", 1)));
                }
            }
        }
        exchange.ok(new JSONObject().put("users", users).put("updateTime", now));
    }

    /** A person's company as the app keeps it, {name}. */
    private static JSONObject company(JSONObject person) throws Exception {
        return new JSONObject().put("name", person.optString("company"));
    }

    private void cards(Exchange exchange, Store store) throws Exception {
        JSONObject body = exchange.json();
        String owner = Contacts.caller(store, exchange, body.optString("token"));
        if (owner.isEmpty()) {
            exchange.fail(401, "Not logged in");
            return;
        }
        JSONArray ids = new JSONArray(body.optString("ids", "[]"));
        JSONArray answer = new JSONArray();
        synchronized (store) {
            for (int i = 0; i < ids.length(); i++) {
                JSONObject person = store.find("extPersons", "personId", ids.optString(i));
                if (person == null) {
                    continue;
                }
                JSONObject kept = remarks(store, owner, ids.optString(i));
                answer.put(new JSONObject().put("id", person.optString("personId")).put("name", person.optString("name"))
                        .put("wbUserId", person.optString("personId")).put("photoUrl", person.optString("photoUrl"))
                        .put("company", company(person)).put("permission", 1)
                        .put("customRemarks", kept == null ? new JSONArray() : kept.optJSONArray("customRemark"))
                        .put("crmType", kept == null ? "" : kept.optString("crmType"))
                        .put("picId", kept == null ? "" : kept.optString("picId"))
                        .put("extstatus", isFriend(store, owner, ids.optString(i)) ? 1 : 0));
            }
        }
        exchange.ok(answer);
    }

    private void drop(Exchange exchange, Store store) throws Exception {
        JSONObject body = exchange.json();
        String owner = Contacts.caller(store, exchange, body.optString("token"));
        if (owner.isEmpty()) {
            exchange.fail(401, "Not logged in");
            return;
        }
        synchronized (store) {
            JSONObject row = friendship(store, owner, body.optString("personId"));
            if (row == null || row.optInt("extstatus", 1) != 1) {
                exchange.fail(404, "no outside friend " + body.optString("personId"));
                return;
            }
            row.put("extstatus", 0).put("updateTime", System.currentTimeMillis());
        }
        exchange.ok(null);
    }

    private void requests(Exchange exchange, Store store) throws Exception {
        JSONObject body = exchange.json();
        String owner = Contacts.caller(store, exchange, body.optString("token"));
        if (owner.isEmpty()) {
            exchange.fail(401, "Not logged in");
            return;
        }
        String other = body.optString("userId");
        JSONArray msgs = new JSONArray();
        synchronized (store) {
            JSONArray rows = store.table("extRequests");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if ((owner.equals(row.optString("fromUserId")) && other.equals(row.optString("toUserId")))
                        || (other.equals(row.optString("fromUserId")) && owner.equals(row.optString("toUserId")))) {
                    msgs.put(row);
                }
            }
            exchange.ok(new JSONObject().put("status", isFriend(store, owner, other) ? 2 : 1).put("msgList", msgs));
        }
    }

    private void update(Exchange exchange, Store store) throws Exception {
        JSONObject body = exchange.json();
        String owner = Contacts.caller(store, exchange, body.optString("token"));
        String personId = body.optString("contactExtId");
        if (owner.isEmpty()) {
            exchange.fail(401, "Not logged in");
            return;
        }
        synchronized (store) {
            if (store.find("extPersons", "personId", personId) == null) {
                exchange.fail(404, "no outside friend " + personId);
                return;
            }
            JSONObject kept = remarks(store, owner, personId);
            if (kept == null) {
                kept = new JSONObject().put("owner", owner).put("contactExtId", personId);
                store.table("extRemarks").put(kept);
            }
            kept.put("customRemark", body.optJSONArray("customRemark")).put("crmType", body.optString("crmType"))
                    .put("picId", body.optString("picId"));
        }
        exchange.ok(null);
    }
}
