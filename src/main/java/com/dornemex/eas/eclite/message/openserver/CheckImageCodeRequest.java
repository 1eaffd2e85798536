package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenRequest;

import org.json.JSONObject;

/**
 * Checks a typed picture code; on success the server sends the SMS code to the phone.
 */
public class CheckImageCodeRequest extends BaseOpenRequest {
    public String phone;
    public String captchaKey;
    public String imageCode;
    public String code;

    @Override
    public void request() {
        setUrl(3, "openaccess/newrest/checkImageCode");
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        return new JSONObject().put("phone", phone).put("captchaKey", captchaKey).put("imageCode", imageCode).put("code", code);
    }
}
