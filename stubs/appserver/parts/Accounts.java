/*
 * Part of the stand-in for the app's server (see AppServer): the accounts it holds and the login
 * endpoints. Table "accounts" has one row per account: "userName" (what the user types; a row is
 * also found by its "phone" or "email"), the plain "password", and the person and company the
 * login opens ("userId", "name", "eid", "openId", "companyName", "photoUrl", "department", ...).
 *
 * - /openaccess/newrest/login (com.galvonex.account.login.request.LoginRequest): checks the
 *   encoded password the app sends (md5 of "userName:password", the app's crypto.PasswordEncoder)
 *   against the account's password; unknown account 10001, wrong password 10002, an account of no
 *   company (SMS registration makes one, or its company let it go) 10004, unless the login's "eid"
 *   is a company of its "memberships", which it then opens in; an account whose "activation" is
 *   "pending" is 10003, "domain" (its company's domain asks a phone bound) 10007, each with data
 *   {account, phone} (its e-mail where it has no phone). A login opens a
 *   session (table "sessions": tokens and the account) and answers the LoginResult; a device the
 *   account does not trust yet is asked for the check (TrustedDevices).
 * - /openaccess/newrest/sendActiveEmail {email}: sends the activation mail to an e-mail account waiting
 *   for activation (table "activationMails": {email, time}).
 * - /openaccess/newrest/activeAccount and bindPhone {phone}: text a code to the phone of an account
 *   waiting for activation (table "smsCodes", as SmsRegistration does);
 *   verifySmsCodeAndActiveLoginName {phone, checkCode (md5 of "phone:code")}: activates the account
 *   and signs it in (a wrong code is 10005).
 * - /openaccess/newrest/loginByToken (LoginByTokenRequest): a new session for the account of the
 *   session whose token is sent, in the company "networkId" (its own, or one of table
 *   "memberships": {"userId", "eid", "companyName"}; another company 10003).
 *   loginByThirdToken (LoginByThirdTokenRequest, a link's token login) answers the same way.
 * - /openapi/client/v1/user/protocol.json (GetUserProtocolRequest): whether the caller has agreed to
 *   the user agreement, {"isAgree"}: yes unless their account's "agreedProtocol" is false.
 * - /gateway/openorg/api/userAccount/getActionProfile: what the caller may do, their account's
 *   "actionProfile" ({"extFriend"}; {} where it has none).
 * - /openaccess/user/getUserInfo (GetUserInfoRequest): the account of the session named by the
 *   request's openToken header (or, for a handed-over session, its OAuth token), if it is the
 *   account asked for.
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
    private static final int NOT_IN_COMPANY = 10003;
    private static final int NO_COMPANY = 10004;
    private static final int DOMAIN_BIND_PHONE = 10007;
    private static final int WRONG_CODE = 10005;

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
            // an account that set its password after SMS registration holds only the encoded form it was sent
            String password = account.has("passwordDigest") ? account.getString("passwordDigest")
                    : md5(userName + ":" + account.optString("password"));
            if (!password.equals(body.optString("password"))) {
                exchange.fail(INVALID_PASSWORD, "The password is incorrect");
                return;
            }
            // an account not activated yet (activation "pending"), or whose company's domain asks a phone bound
            // ("domain"), is refused with the account and phone to activate
            if (account.has("activation")) {
                exchange.fail("domain".equals(account.optString("activation")) ? DOMAIN_BIND_PHONE : NOT_IN_COMPANY,
                        "The account " + userName + " is not activated", new JSONObject()
                                .put("account", account.optString("userName"))
                                .put("phone", account.optString("phone", account.optString("email"))));
                return;
            }
            // an account of no company of its own signs into one it is a member of, when the login names it
            JSONObject company = company(store, account, account.optString("eid").isEmpty() ? body.optString("eid") : "");
            if (company == null || company.optString("eid").isEmpty()) {
                exchange.fail(NO_COMPANY, "The account " + userName + " belongs to no company");
                return;
            }
            JSONObject answer = signIn(store, account, company);
            TrustedDevices.demand(store, account, body.optString("deviceId"), answer);
            exchange.ok(answer);
        });
        // activating: the code goes to the account's phone, and the phone with its code activates it
        server.handle("/openaccess/newrest/activeAccount", (exchange, store) -> sendCode(exchange, store,
                exchange.json().optString("phone")));
        server.handle("/openaccess/newrest/bindPhone", (exchange, store) -> sendCode(exchange, store,
                exchange.json().optString("phone")));
        // an e-mail account waiting for activation is sent the activation mail (kept in table "activationMails")
        server.handle("/openaccess/newrest/sendActiveEmail", (exchange, store) -> {
            String email = exchange.json().optString("email");
            JSONObject account = findAccount(store, email);
            if (account == null || !account.has("activation")) {
                exchange.fail(ACCOUNT_NOT_EXIST, "No account to activate for " + email);
                return;
            }
            store.table("activationMails").put(new JSONObject().put("email", email).put("time", System.currentTimeMillis()));
            exchange.ok(null);
        });
        server.handle("/openaccess/newrest/verifySmsCodeAndActiveLoginName", (exchange, store) -> {
            JSONObject body = exchange.json();
            String phone = body.optString("phone");
            JSONObject account = findAccount(store, phone);
            if (account == null || !SmsRegistration.texted(store, phone, body.optString("checkCode"))) {
                exchange.fail(WRONG_CODE, "The code is incorrect");
                return;
            }
            account.remove("activation");
            exchange.ok(signIn(store, account, company(store, account, "")));
        });
        // a link handing over another app's session signs in with its token as a third-party login
        AppServer.Handler tokenLogin = (exchange, store) -> {
            JSONObject body = exchange.json();
            JSONObject session = store.find("sessions", "token", body.optString("token"));
            JSONObject account = session == null ? null : findAccount(store, session.getString("userName"));
            if (account == null) {
                exchange.fail(NOT_LOGGED_IN, "Not logged in");
                return;
            }
            JSONObject company = company(store, account, body.optString("networkId"));
            if (company == null) {
                exchange.fail(NOT_IN_COMPANY, "Not a member of company " + body.optString("networkId"));
                return;
            }
            exchange.ok(signIn(store, account, company));
        };
        server.handle("/openaccess/newrest/loginByToken", tokenLogin);
        server.handle("/openaccess/newrest/loginByThirdToken", tokenLogin);
        server.handle("/openapi/client/v1/user/protocol.json", (exchange, store) -> {
            String userId = ImServer.signedIn(store, exchange);
            if (userId != null) {
                exchange.ok(new JSONObject().put("isAgree",
                        store.find("accounts", "userId", userId).optBoolean("agreedProtocol", true)));
            }
        });
        server.handle("/gateway/openorg/api/userAccount/getActionProfile", (exchange, store) -> {
            String userId = ImServer.signedIn(store, exchange);
            if (userId != null) {
                JSONObject profile = store.find("accounts", "userId", userId).optJSONObject("actionProfile");
                exchange.ok(profile != null ? profile : new JSONObject());
            }
        });
        server.handle("/openaccess/user/getUserInfo", (exchange, store) -> {
            JSONObject session = store.find("sessions", "openToken", exchange.header("openToken"));
            String authorization = exchange.header("Authorization");
            if (session == null && authorization != null && authorization.contains("oauth_token=\"")) {
                // a session handed over by a link or another app: its token signs the request
                String token = authorization.substring(authorization.indexOf("oauth_token=\"") + 13);
                session = store.find("sessions", "token", token.substring(0, token.indexOf('"')));
            }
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

    /** Texts a code to the phone of an account waiting for activation. */
    private static void sendCode(appserver.Exchange exchange, Store store, String phone) throws Exception {
        JSONObject account = findAccount(store, phone);
        if (account == null || !account.has("activation")) {
            exchange.fail(ACCOUNT_NOT_EXIST, "No account to activate for " + phone);
            return;
        }
        SmsRegistration.text(store, phone);
        exchange.ok(null);
    }

    /** Opens a session for the account in the company (eid, companyName) and answers the LoginResult. */
    private static JSONObject signIn(Store store, JSONObject account, JSONObject company) throws Exception {
        JSONObject session = new JSONObject()
                .put("token", UUID.randomUUID().toString())
                .put("tokenSecret", UUID.randomUUID().toString())
                .put("openToken", UUID.randomUUID().toString())
                .put("userName", account.optString("userName"))
                .put("userId", account.optString("userId"));
        store.table("sessions").put(session);
        JSONObject person = store.find("persons", "personId", account.optString("userId"));
        return new JSONObject()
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
                .put("eid", company.optString("eid"))
                .put("openId", account.optString("openId"))
                .put("companyName", company.optString("companyName"))
                .put("account", account.optString("userName"))
                .put("phone", account.optString("phone"))
                .put("orgId", person == null ? "" : person.optString("orgId"))
                .put("wbUserId", account.optString("wbUserId", account.optString("userId")))
                .put("networkId", company.optString("eid"))
                .put("deviceReliable", true);
    }

    /**
     * The company of the account with this eid: its own (also for an empty eid), or one of table
     * "memberships" ({"userId", "eid", "companyName"}); null when the account is no member.
     */
    static JSONObject company(Store store, JSONObject account, String eid) throws Exception {
        if (eid.isEmpty() || eid.equals(account.optString("eid"))) {
            return account;
        }
        JSONArray rows = store.table("memberships");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (eid.equals(row.optString("eid")) && account.optString("userId").equals(row.optString("userId"))) {
                return row;
            }
        }
        return null;
    }

    static JSONObject findAccount(Store store, String name) throws Exception {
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

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
