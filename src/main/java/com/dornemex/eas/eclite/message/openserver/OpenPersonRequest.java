/*
 * Unlike requests that read the stored open token, this one sends the token given to setToken,
 * along with the openId, to getPersonByOpenId.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenRequest;

import org.json.JSONObject;

/**
 * The person behind an openId, asked with the caller's token; answered by OpenPersonResponse.
 */
public class OpenPersonRequest extends BaseOpenRequest {
    private String openId;
    private String token;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void initRequest() {
        setUrl(3, "openaccess/contacts/getPersonByOpenId");
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        JSONObject js = new JSONObject();
        js.put("openId", openId);
        js.put("token", token);
        // JSONObject.put drops null values, so a setter left uncalled means that key is missing
        // from the body.
        return js;
    }
}
