package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenRequest;

import org.json.JSONObject;

/**
 * Binds a third-party account (open id and access token) to the phone whose code was checked.
 */
public class BindThirdPartyRequest extends BaseOpenRequest {
    public String appId;
    public String phone;
    public String clientId;
    public String code;
    public String openId;
    public String accessToken;
    public String expiresIn;

    @Override
    public void request() {
        setUrl(3, "openaccess/newrest/bindThirdParty");
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        return new JSONObject().put("appId", appId).put("phone", phone).put("clientId", clientId).put("code", code).put("openId", openId).put("accessToken", accessToken).put("expiresIn", expiresIn);
    }
}
