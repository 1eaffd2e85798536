package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.BaseOpenRequest;

import org.json.JSONObject;

/**
 * Sends the activation mail to an email account that has not been activated yet.
 */
public class EmailActivateRequest extends BaseOpenRequest {
    public String email;

    @Override
    public void request() {
        setUrl(3, "openaccess/newrest/sendActiveEmail");
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        return new JSONObject().put("email", email);
    }
}
