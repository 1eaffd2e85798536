/*
 * Sends a device push-token request through RequestSender to a local AppServer whose address is
 * set as the app's default server URL, waits for the response callback while pumping the main
 * looper, then checks that the response reports success and that the server's deviceTokens table
 * holds the device's token and token type.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dornemex.eas.eclite.support.net.BaseOpenResponse;
import com.dornemex.eas.eclite.support.net.RequestSender;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;
import callback.ResponseCallback;
import devicetoken.DeviceTokenRequest;
import devicetoken.RecommendResponse;
import settings.AppSettings;

/**
 * Registering the device's push token: the app posts it to its server (the stand-in, set as the
 * app's server address) and the server keeps it for the device.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenRegistrationTest {

    @Test
    public void serverKeepsTheDeviceToken() throws Exception {
        MMKV.initialize(RuntimeEnvironment.getApplication()); // YzjApplication does this once it is in the build
        AppServer server = AppServer.start(null);
        // Pointing the default server URL at the started server routes the request to it; url() is
        // read only after start.
        AppSettings.getInstance().setDefaultServerUrl(server.url());

        DeviceTokenRequest request = new DeviceTokenRequest();
        request.setDeviceId("device-1");
        request.setDeviceToken("token-abc");
        request.setDeviceTokenType("fcm");
        // A one-slot array lets the anonymous callback hand its response back; null means no
        // answer yet.
        final BaseOpenResponse[] answered = new BaseOpenResponse[1];
        RequestSender.send(request, new RecommendResponse(), new ResponseCallback<BaseOpenResponse>() {
            @Override
            public void onResult(BaseOpenResponse response) {
                answered[0] = response;
            }
        });
        // Polls at most 200 times with a 25 ms sleep, about five seconds, idling the main looper
        // each turn so a callback posted there can run; the loop ends as soon as an answer
        // arrives.
        for (int i = 0; i < 200 && answered[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The response's error text is the failure message, so a rejected request shows its
        // reason.
        assertTrue(answered[0].getError(), answered[0].isOk());
        // The stored row is looked up by deviceId, the key the request was sent with.
        JSONObject kept = server.store().find("deviceTokens", "deviceId", "device-1");
        assertEquals("token-abc", kept.getString("deviceToken"));
        assertEquals("fcm", kept.getString("deviceTokenType"));
    }
}
