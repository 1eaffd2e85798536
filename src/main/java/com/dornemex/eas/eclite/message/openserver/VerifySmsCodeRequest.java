/*
 * Asks the open API to check an SMS code. request picks service type 3 and the path, and
 * getJsonBody sends phone and code as a JSON body.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenRequest;

import org.json.JSONObject;

/**
 * Checks an encoded SMS code for a phone.
 */
public class VerifySmsCodeRequest extends BaseOpenRequest {
    public String phone;
    public String code;

    @Override
    public void request() {
        setUrl(3, "openaccess/newrest/verifySmsCode");
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        return new JSONObject().put("phone", phone).put("code", code);
    }
}
