/*
 * Part of the stand-in for the app's server (see AppServer): the devices an account has logged in
 * on. Table "devices" has one row per device: "userId" (the account's), "deviceId", "deviceName",
 * "lastLoginTime", "isTrustedDevice", "isOnline". Each call acts on the account of the session
 * named by the openToken header.
 *
 * - /gateway/openorg/AccountSecurity/listUserDevices: the account's devices.
 * - /gateway/openorg/AccountSecurity/loginOutUserDevice {"deviceId"}: the device is logged out.
 * - /gateway/openorg/AccountSecurity/deleteUserDevice {"deviceId"}: the device is removed.
 * An unknown device of the account is error 10004.
 */
package appserver.parts;

import org.json.JSONArray;
import org.json.JSONObject;

import appserver.AppServer;
import appserver.Exchange;
import appserver.ServerPart;
import appserver.Store;

public final class AccountSecurity implements ServerPart {
    private static final String PATH = "/gateway/openorg/AccountSecurity/";

    @Override
    public void register(AppServer server) {
        server.handle(PATH + "listUserDevices", (exchange, store) -> {
            String userId = userId(exchange, store);
            if (userId != null) {
                JSONArray devices = new JSONArray();
                JSONArray rows = store.table("devices");
                for (int i = 0; i < rows.length(); i++) {
                    if (userId.equals(rows.getJSONObject(i).optString("userId"))) {
                        devices.put(rows.getJSONObject(i));
                    }
                }
                exchange.ok(devices);
            }
        });
        server.handle(PATH + "loginOutUserDevice", (exchange, store) -> {
            int row = device(exchange, store);
            if (row >= 0) {
                store.table("devices").getJSONObject(row).put("isOnline", false);
                exchange.ok(null);
            }
        });
        server.handle(PATH + "deleteUserDevice", (exchange, store) -> {
            int row = device(exchange, store);
            if (row >= 0) {
                store.table("devices").remove(row);
                exchange.ok(null);
            }
        });
    }

    /** The session's account, or null after answering 401. */
    private static String userId(Exchange exchange, Store store) throws Exception {
        JSONObject session = store.find("sessions", "openToken", exchange.header("openToken"));
        if (session == null) {
            exchange.fail(401, "Not logged in");
            return null;
        }
        return session.getString("userId");
    }

    /** The row of the account's device named in the body, or -1 after answering the error. */
    private static int device(Exchange exchange, Store store) throws Exception {
        String userId = userId(exchange, store);
        if (userId == null) {
            return -1;
        }
        String deviceId = exchange.json().optString("deviceId");
        JSONArray rows = store.table("devices");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (userId.equals(row.optString("userId")) && deviceId.equals(row.optString("deviceId"))) {
                return i;
            }
        }
        exchange.fail(10004, "No device " + deviceId);
        return -1;
    }
}
