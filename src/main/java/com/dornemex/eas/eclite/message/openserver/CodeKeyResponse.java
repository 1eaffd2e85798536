package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import org.json.JSONObject;

/**
 * The SMS key (empty when the kept one is still good), its token and issue time.
 */
public class CodeKeyResponse extends BaseOpenResponse {
    public String key;
    public String token;
    public String updateTime;

    @Override
    protected void decodeBody(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            key = getString(data, "key");
            token = getString(data, "token");
            updateTime = getString(data, "updateTime");
        }
    }
}
