package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenRequest;

import org.json.JSONObject;

/**
 * Fetches the key and token an SMS code request is signed with; updateTime is when the kept key was issued.
 */
public class CodeKeyRequest extends BaseOpenRequest {
    public String deviceId;
    public String phone;
    public String updateTime;

    @Override
    public void request() {
        setUrl(3, "openaccess/newrest/getCodeKey");
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        return new JSONObject().put("deviceId", deviceId).put("phone", phone).put("updateTime", updateTime);
    }
}
