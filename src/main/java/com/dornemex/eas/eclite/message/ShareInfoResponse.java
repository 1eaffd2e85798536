package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import org.json.JSONObject;

/** A chat's page to share: its url, title and text, from the answer's data. */
public class ShareInfoResponse extends BaseOpenResponse {
    public String url;
    public String title;
    public String content;

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            url = data.optString("url", null);
            title = data.optString("title");
            content = data.optString("content");
        }
    }
}
