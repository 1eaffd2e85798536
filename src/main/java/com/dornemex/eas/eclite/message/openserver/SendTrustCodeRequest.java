/*
 * Posts accountId, phone and code to the newrest sendTrustCode path when request() runs.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenRequest;

import org.json.JSONObject;

/**
 * Sends the code that confirms this device for the account.
 */
public class SendTrustCodeRequest extends BaseOpenRequest {
    public String accountId;
    public String phone;
    public String code;

    @Override
    public void request() {
        setUrl(3, "openaccess/newrest/sendTrustCode");
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        // Any of these fields left null is dropped from the body, because JSONObject.put removes a
        // key that is given null.
        return new JSONObject().put("accountId", accountId).put("phone", phone).put("code", code);
    }
}
