/*
 * Part of the stand-in for the app's server (see AppServer): the trusted-device check. An account
 * with "trustDevice": true logs in only on devices it trusts (rows of table "devices" with its
 * userId, the deviceId and "isTrustedDevice"); on any other device the login answer asks for the
 * check (needTrustDevice, trustToken) and the device waits in table "trustChecks".
 *
 * - /openaccess/newrest/sendTrustCode {phone}: texts a new six-digit code to the phone of a
 *   waiting check (table "smsCodes": {"phone", "code"}, the text the person receives).
 * - /openaccess/user/phoneupdate/updatePhoneAccount {phone, checkCode, isCheckBind}: checks the
 *   code (md5 of "phone:code", the app's crypto.PasswordEncoder); with isCheckBind "2" the waiting
 *   device becomes trusted. A wrong code is error 10005.
 *
 * An account with "needBindPhone": true signs in with a second factor on a device it does not trust: the login
 * answer asks for it (needBindPhone, deviceReliable false) and the device waits in "trustChecks" as above.
 * - /openaccess/contact/verifyCode {phone, checkCode}: flag true when the code texted to the phone of a waiting
 *   check is right (the app then signs in with the waiting login's token).
 */
package appserver.parts;

import org.json.JSONArray;
import org.json.JSONObject;

import appserver.AppServer;
import appserver.ServerPart;
import appserver.Store;

public final class TrustedDevices implements ServerPart {
    /** Asks the login answer for the check (or the second factor) when the account wants one and does not trust this device. */
    static void demand(Store store, JSONObject account, String deviceId, JSONObject answer) throws Exception {
        if (!account.optBoolean("trustDevice") && !account.optBoolean("needBindPhone")) {
            return;
        }
        JSONArray devices = store.table("devices");
        for (int i = 0; i < devices.length(); i++) {
            JSONObject row = devices.getJSONObject(i);
            if (deviceId.equals(row.optString("deviceId")) && account.optString("userId").equals(row.optString("userId"))
                    && row.optBoolean("isTrustedDevice")) {
                return;
            }
        }
        store.table("trustChecks").put(new JSONObject().put("phone", account.optString("phone"))
                .put("userId", account.optString("userId")).put("deviceId", deviceId));
        if (account.optBoolean("trustDevice")) {
            answer.put("needTrustDevice", true).put("trustToken", answer.get("token"));
        } else {
            answer.put("needBindPhone", true).put("deviceReliable", false);
        }
    }

    @Override
    public void register(AppServer server) {
        server.handle("/openaccess/newrest/sendTrustCode", (exchange, store) -> {
            String phone = exchange.json().optString("phone");
            if (store.find("trustChecks", "phone", phone) == null) {
                exchange.fail(10005, "No device waits for a check on " + phone);
                return;
            }
            SmsRegistration.text(store, phone);
            exchange.ok(null);
        });
        server.handle("/openaccess/user/phoneupdate/updatePhoneAccount", (exchange, store) -> {
            JSONObject body = exchange.json();
            String phone = body.optString("phone");
            if (!SmsRegistration.texted(store, phone, body.optString("checkCode"))) {
                exchange.fail(10005, "The code is incorrect");
                return;
            }
            JSONObject check = store.find("trustChecks", "phone", phone);
            if ("2".equals(body.optString("isCheckBind")) && check != null) {
                store.table("devices").put(new JSONObject().put("userId", check.optString("userId"))
                        .put("deviceId", check.optString("deviceId")).put("deviceName", "This device")
                        .put("isTrustedDevice", true).put("isOnline", true));
            }
            exchange.ok(null);
        });
        server.handle("/openaccess/contact/verifyCode", (exchange, store) -> {
            JSONObject body = exchange.json();
            String phone = body.optString("phone");
            exchange.ok(new JSONObject().put("flag", store.find("trustChecks", "phone", phone) != null
                    && SmsRegistration.texted(store, phone, body.optString("checkCode"))));
        });
    }
}
