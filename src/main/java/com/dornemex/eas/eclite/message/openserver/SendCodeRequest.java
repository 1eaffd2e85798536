package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenRequest;

import org.json.JSONObject;

/**
 * Sends an SMS code to bind the phone to a third-party sign-in (type, app id).
 */
public class SendCodeRequest extends BaseOpenRequest {
    public String type;
    public String phone;
    public String code;
    public String appId;

    @Override
    public void request() {
        setUrl(3, "openaccess/newrest/sendCode");
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        return new JSONObject().put("type", type).put("phone", phone).put("code", code).put("appId", appId);
    }
}
