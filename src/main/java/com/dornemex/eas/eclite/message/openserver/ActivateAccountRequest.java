package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenRequest;

import org.json.JSONObject;

/**
 * Activates an account that has not been used yet, with the phone it is reached on; bindPhone
 * binds another phone instead, activeType "ACTIVE" asks for plain activation.
 */
public class ActivateAccountRequest extends BaseOpenRequest {
    public String account;
    public String phone;
    public String countryCode;
    public String bindPhone;
    public String activeType;

    @Override
    public void request() {
        setUrl(3, "openaccess/newrest/activeAccount");
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        return new JSONObject().put("account", account).put("phone", phone).put("countryCode", countryCode)
                .put("bindPhone", bindPhone).put("activeType", activeType);
    }
}
