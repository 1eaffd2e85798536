package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenRequest;

import org.json.JSONObject;

/**
 * Asks for a new picture code (captcha); the answer names its key.
 */
public class CaptchaKeyRequest extends BaseOpenRequest {

    @Override
    public void request() {
        setUrl(3, "openaccess/newrest/getCaptchaKey");
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        return new JSONObject();
    }
}
