/*
 * Takes captchaKey from the answer's data object with the base class's getString.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import org.json.JSONObject;

/**
 * The key of a new picture code.
 */
public class CaptchaKeyResponse extends BaseOpenResponse {
    public String captchaKey;

    @Override
    protected void decodeBody(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // Without a data object, captchaKey stays null.
        if (data != null) {
            captchaKey = getString(data, "captchaKey");
        }
    }
}
