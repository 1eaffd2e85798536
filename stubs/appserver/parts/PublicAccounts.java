/*
 * Part of the stand-in for the app's server (see AppServer): public accounts. Table
 * "publicAccounts" holds them ({id, name, followerIds [...]}); their chats are IM chats (table
 * "groups", groupType 3..7, see ImServer). The list answers the accounts the user follows. The user is
 * the one of the call's openToken or OAuth token, as in ImServer.
 */
package appserver.parts;

import appserver.AppServer;
import appserver.Exchange;
import appserver.ServerPart;
import appserver.Store;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PublicAccounts implements ServerPart {
    private static final String PUBACCT = "/ecLite/convers/pubacct";

    @Override
    public void register(AppServer server) {
        server.handle(PUBACCT + "/publicAccountList.action", this::list);
    }

    private static boolean follows(JSONArray followerIds, String userId) {
        for (int i = 0; followerIds != null && i < followerIds.length(); i++) {
            if (userId.equals(followerIds.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private void list(Exchange exchange, Store store) throws Exception {
        String userId = ImServer.sessionUser(store, exchange);
        if (userId == null) {
            exchange.fail(401, "not signed in");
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
}
