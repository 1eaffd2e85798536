/*
 * Part of the stand-in for the app's server (see AppServer): the accounts it holds and the login
 * endpoints. Table "accounts" has one row per account: "userName" (what the user types; a row is
 * also found by its "phone" or "email"), the plain "password", and the person and company the
 * login opens ("userId", "name", "eid", "openId", "companyName", "photoUrl", "department", ...).
 *
 * - /openaccess/newrest/login (com.galvonex.account.login.request.LoginRequest): checks the
 *   encoded password the app sends (md5 of "userName:password", the app's crypto.PasswordEncoder)
 *   against the account's password; unknown account 10001, wrong password 10002. A login opens a
 *   session (table "sessions": tokens and the account) and answers the LoginResult.
 * - /openaccess/user/getUserInfo (GetUserInfoRequest): the account of the session named by the
 *   request's openToken header, if it is the account asked for.
 */
package appserver.parts;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import appserver.AppServer;
import appserver.ServerPart;
import appserver.Store;

public final class Accounts implements ServerPart {
    private static final int ACCOUNT_NOT_EXIST = 10001;
    private static final int INVALID_PASSWORD = 10002;
    private static final int NOT_LOGGED_IN = 401;

    @Override
    public void register(AppServer server) {
        server.handle("/openaccess/newrest/login", (exchange, store) -> {
            JSONObject body = exchange.json();
            String userName = body.optString("userName");
            JSONObject account = findAccount(store, userName);
            if (account == null) {
                exchange.fail(ACCOUNT_NOT_EXIST, "The account " + userName + " does not exist");
                return;
            }
            if (!md5(userName + ":" + account.optString("password")).equals(body.optString("password"))) {
                exchange.fail(INVALID_PASSWORD, "The password is incorrect");
                return;
            }
            JSONObject session = new JSONObject()
                    .put("token", UUID.randomUUID().toString())
                    .put("tokenSecret", UUID.randomUUID().toString())
                    .put("openToken", UUID.randomUUID().toString())
                    .put("userName", account.optString("userName"))
                    .put("userId", account.optString("userId"));
            store.table("sessions").put(session);
            exchange.ok(new JSONObject()
                    .put("userId", account.optString("userId"))
                    .put("name", account.optString("name"))
                    .put("photoUrl", account.optString("photoUrl"))
                    .put("department", account.optString("department"))
                    .put("defaultPhone", account.optString("phone"))
                    .put("jobNo", account.optString("jobNo"))
                    .put("jobTitle", account.optString("jobTitle"))
                    .put("email", account.optString("email"))
                    .put("isAdmin", account.optInt("isAdmin"))
                    .put("token", session.get("token"))
                    .put("tokenSecret", session.get("tokenSecret"))
                    .put("openToken", session.get("openToken"))
                    .put("eid", account.optString("eid"))
                    .put("openId", account.optString("openId"))
                    .put("companyName", account.optString("companyName"))
                    .put("account", account.optString("userName"))
                    .put("phone", account.optString("phone"))
                    .put("deviceReliable", true));
        });
        server.handle("/openaccess/user/getUserInfo", (exchange, store) -> {
            JSONObject session = store.find("sessions", "openToken", exchange.header("openToken"));
            JSONObject account = session == null ? null : findAccount(store, session.getString("userName"));
            if (account == null) {
                exchange.fail(NOT_LOGGED_IN, "Not logged in");
                return;
            }
            String asked = exchange.json().optString("account");
            if (!asked.isEmpty() && account != findAccount(store, asked)) {
                exchange.fail(ACCOUNT_NOT_EXIST, "The session is not the account " + asked);
                return;
            }
            exchange.ok(new JSONObject()
                    .put("id", account.optString("userId"))
                    .put("email", account.optString("email"))
                    .put("profileImageUrl", account.optString("photoUrl")));
        });
    }

    private static JSONObject findAccount(Store store, String name) throws Exception {
        JSONArray rows = store.table("accounts");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (!name.isEmpty() && (name.equals(row.optString("userName")) || name.equals(row.optString("phone"))
                    || name.equals(row.optString("email")))) {
                return row;
            }
        }
        return null;
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
