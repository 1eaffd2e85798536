/*
 * Part of the stand-in for the app's server (see AppServer): the companies (networks) an account
 * belongs to. Its own company is the account's "eid"/"companyName" (table "accounts"); the others
 * are the rows of table "memberships" ({"userId", "eid", "companyName"}). Switching into one is
 * Accounts' loginByToken.
 *
 * - /openaccess/newrest/mynetworklists (GetMyNetworksRequestNew): the companies of the session's
 *   account (openToken header; without a session, of the account whose openId or wbUserId is the
 *   body's "userid", when the app's appkey header signs it), [{"networkId", "networkName"}], its own (if
 *   it has one) first.
 * - /openaccess/newrest/createCompany (CreateEnterpriseRequest) {name, phone}: the account of the
 *   phone, which has no company yet, gets a new one of that name as its own; answers {"eid"}.
 * - /snsapi/invite/getShortLink.json (InviteRequest) ?openid&eid: the company's invite link, {"url"},
 *   on this server, naming the company and the inviter.
 * - /openaccess/network/checkNetworkHideType (CheckNetworkHideTypeRequest): whether the caller's company
 *   hides its organisation on profiles, {"hideOrg"}, from table "networkSettings" ({"eid", "hideOrg",
 *   "showOrgInfo", "showOrgJobInfo"}; none shows it); /gateway/openorg/v2/network/getConfigInfo (GetConfigInfoRequest):
 *   whether persons' departments and job titles show in lists, {"personProperty": {"showOrgInfo", "showOrgJobInfo"}}
 *   (shown where the settings don't say).
 * - /openaccess/openadmin/json/getWatermark (GetWaterMarkInfoRequest) {eid}: the company's own watermark,
 *   its settings' "watermark" ({"firstWatermark", "secondWatermark", "transparency"}) with "flag" true,
 *   or "flag" false where it has none; /openaccess/user/getAutoUploadScreenShot: whether the caller's
 *   company uploads screenshots, {"enableAutoUpload", "autoUploadTip"} from its settings;
 *   /openaccess/user/reportScreenshot: a screenshot taken in the app is kept in table "screenshotReports" (the
 *   caller's userId, with the form's networkId, fileOid, fileName, filePath and report).
 * - /openaccess/mcloud/getParams: the cloud parameters of the caller's company (the team's settings and
 *   feature switches), {paramName: paramValue} from table "mcloudParams" ({"eid", "paramName", "paramValue"}).
 * - /openaccess/extcontact/sendinvite (SendInviteRequest) {phones: "{phone: name}"}: each phone is kept
 *   in table "invites" ({"phone", "name", "inviteFrom"}).
 */
package appserver.parts;

import org.json.JSONArray;
import org.json.JSONObject;

import appserver.AppServer;
import appserver.ServerPart;

public final class Companies implements ServerPart {

    @Override
    public void register(AppServer server) {
        server.handle("/openaccess/newrest/mynetworklists", (exchange, store) -> {
            JSONObject session = store.find("sessions", "openToken", exchange.header("openToken"));
            JSONObject account = session != null ? Accounts.findAccount(store, session.getString("userName"))
                    : "eHVudG9uZw".equals(exchange.header("appkey"))
                    ? account(store, exchange.json().optString("userid")) : null;
            if (account == null) {
                exchange.fail(401, "Not logged in");
                return;
            }
            JSONArray companies = new JSONArray();
            if (!account.optString("eid").isEmpty()) {
                companies.put(network(account));
            }
            JSONArray rows = store.table("memberships");
            for (int i = 0; i < rows.length(); i++) {
                if (account.optString("userId").equals(rows.getJSONObject(i).optString("userId"))) {
                    companies.put(network(rows.getJSONObject(i)));
                }
            }
            exchange.ok(companies);
        });
        server.handle("/openaccess/newrest/createCompany", (exchange, store) -> {
            JSONObject body = exchange.json();
            JSONObject account = Accounts.findAccount(store, body.optString("phone"));
            if (account == null) {
                exchange.fail(10001, "The account " + body.optString("phone") + " does not exist");
                return;
            }
            account.put("eid", Long.toString(System.currentTimeMillis())).put("companyName", body.optString("name"));
            exchange.ok(new JSONObject().put("eid", account.getString("eid")));
        });
        server.handle("/snsapi/invite/getShortLink.json", (exchange, store) -> {
            if (store.find("sessions", "openToken", exchange.header("openToken")) == null) {
                exchange.fail(401, "Not logged in");
                return;
            }
            exchange.ok(new JSONObject().put("url", "http://" + exchange.header("Host") + "/invite?eid="
                    + exchange.param("eid") + "&from=" + exchange.param("openid")));
        });
        server.handle("/openaccess/network/checkNetworkHideType", (exchange, store) -> {
            JSONObject settings = settings(store, exchange);
            if (settings != null) {
                exchange.ok(new JSONObject().put("hideOrg", settings.optBoolean("hideOrg")));
            }
        });
        server.handle("/gateway/openorg/v2/network/getConfigInfo", (exchange, store) -> {
            JSONObject settings = settings(store, exchange);
            if (settings != null) {
                exchange.ok(new JSONObject().put("personProperty", new JSONObject()
                        .put("showOrgInfo", settings.optBoolean("showOrgInfo", true))
                        .put("showOrgJobInfo", settings.optBoolean("showOrgJobInfo", true))));
            }
        });
        server.handle("/openaccess/openadmin/json/getWatermark", (exchange, store) -> {
            JSONObject settings = store.find("networkSettings", "eid", exchange.json().optString("eid"));
            JSONObject watermark = settings == null ? null : settings.optJSONObject("watermark");
            exchange.ok(watermark == null ? new JSONObject().put("flag", false) : new JSONObject(watermark.toString()).put("flag", true));
        });
        server.handle("/openaccess/user/getAutoUploadScreenShot", (exchange, store) -> {
            JSONObject settings = settings(store, exchange);
            if (settings != null) {
                exchange.ok(new JSONObject().put("enableAutoUpload", settings.optBoolean("enableAutoUpload"))
                        .put("autoUploadTip", settings.optString("autoUploadTip")));
            }
        });
        server.handle("/openaccess/user/reportScreenshot", (exchange, store) -> {
            String userId = ImServer.signedIn(store, exchange);
            if (userId == null) {
                return;
            }
            JSONObject report = new JSONObject().put("userId", userId);
            for (String key : new String[]{"networkId", "fileOid", "fileName", "filePath", "report"}) {
                report.put(key, exchange.param(key));
            }
            store.table("screenshotReports").put(report);
            exchange.ok(null);
        });
        server.handle("/openaccess/mcloud/getParams", (exchange, store) -> {
            String userId = ImServer.signedIn(store, exchange);
            if (userId == null) {
                return;
            }
            String eid = store.find("accounts", "userId", userId).optString("eid");
            JSONObject params = new JSONObject();
            JSONArray rows = store.table("mcloudParams");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (eid.equals(row.optString("eid"))) {
                    params.put(row.optString("paramName"), row.opt("paramValue"));
                }
            }
            exchange.ok(params);
        });
        server.handle("/openaccess/extcontact/sendinvite", (exchange, store) -> {
            JSONObject body = exchange.json();
            JSONObject phones = new JSONObject(body.optString("phones", "{}"));
            for (String phone : phones.keySet()) {
                store.table("invites").put(new JSONObject().put("phone", phone).put("name", phones.optString(phone))
                        .put("inviteFrom", body.optString("inviteFrom")));
            }
            exchange.ok(null);
        });
    }

    /** The settings of the caller's company ({} where it has none), or null after answering 401 to a call without a session. */
    private static JSONObject settings(appserver.Store store, appserver.Exchange exchange) throws Exception {
        String userId = ImServer.signedIn(store, exchange);
        JSONObject account = userId == null ? null : store.find("accounts", "userId", userId);
        if (account == null) {
            return null;
        }
        JSONObject settings = store.find("networkSettings", "eid", account.optString("eid"));
        return settings != null ? settings : new JSONObject();
    }

    private static JSONObject network(JSONObject company) throws Exception {
        return new JSONObject().put("networkId", company.optString("eid")).put("networkName", company.optString("companyName"));
    }

    /** The account whose openId, or wbUserId (its userId unless it names one), is the id the app sends as its user. */
    private static JSONObject account(appserver.Store store, String id) throws Exception {
        JSONObject account = store.find("accounts", "openId", id);
        JSONArray rows = store.table("accounts");
        for (int i = 0; account == null && i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            account = id.equals(row.optString("wbUserId", row.optString("userId"))) ? row : null;
        }
        return account;
    }
}
