/*
 * Posts the phone, which is set through setPhone, and the country code to the newrest bindPhone
 * path.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenRequest;

import org.json.JSONObject;

/**
 * Binds a phone number to the account that is logging in.
 */
public class BindPhoneRequest extends BaseOpenRequest {
    private String phone;
    public String countryCode;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public void request() {
        setUrl(3, "openaccess/newrest/bindPhone");
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        // JSONObject.put drops a key whose value is null, so an unset phone or countryCode is left
        // out of the body.
        return new JSONObject().put("phone", phone).put("countryCode", countryCode);
    }
}
