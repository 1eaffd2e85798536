/*
 * Part of the stand-in for the app's server (see AppServer): the example endpoint that proves the
 * path. Registering the device's push token (devicetoken.DeviceTokenRequest, a form post): the
 * server keeps one row per device in table "deviceTokens" and answers with the token type it
 * received and no recommended push channel (read by devicetoken.RecommendResponse).
 */
package appserver.parts;

import org.json.JSONObject;

import appserver.AppServer;
import appserver.ServerPart;

public final class DeviceTokens implements ServerPart {

    @Override
    public void register(AppServer server) {
        server.handle("/registerAndroidDeviceToken.action", (exchange, store) -> {
            String deviceId = exchange.param("deviceId");
            JSONObject row = store.find("deviceTokens", "deviceId", deviceId);
            if (row == null) {
                row = new JSONObject().put("deviceId", deviceId);
                store.table("deviceTokens").put(row);
            }
            row.put("deviceToken", exchange.param("deviceToken"))
                    .put("deviceTokenType", exchange.param("deviceTokenType"))
                    .put("appClientId", exchange.param("appClientId"));
            exchange.ok(new JSONObject().put("recommend", "")
                    .put("receivedTokenType", exchange.param("deviceTokenType")));
        });
    }
}
