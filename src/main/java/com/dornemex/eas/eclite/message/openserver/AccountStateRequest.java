package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenRequest;

import org.json.JSONObject;

/**
 * Asks whether this device's account can register or log in by SMS now.
 */
public class AccountStateRequest extends BaseOpenRequest {
    public String deviceId;

    @Override
    public void request() {
        setUrl(3, "openaccess/newrest/getAccountState");
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        return new JSONObject().put("deviceId", deviceId);
    }
}
