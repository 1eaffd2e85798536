/*
 * Decodes a forced-notice reply. When data is a non-empty object, it fills flag, forceUrl,
 * forceButtonMsg and remainCount; otherwise they keep their defaults.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import org.json.JSONObject;

public class ForceNoticeResponse extends BaseOpenResponse{
    public String flag;
    public String forceUrl;
    public String forceButtonMsg;
    /**
     * Stays -1 when the reply has no data object or no remainCount value.
     */
    public int remainCount = -1;

    @Override
    protected void decodeBody(JSONObject obj) throws Exception {
        // optString renders an object as its text, so the length check only rejects an empty
        // string value.
        if (!obj.isNull("data") && obj.optString("data").length() != 0) {
            JSONObject data = obj.optJSONObject("data");
            if (null != data) {
                flag = data.optString("flag");
                remainCount = data.optInt("remainCount", -1);
                forceUrl = data.optString("forceUrl");
                forceButtonMsg = data.optString("forceButtonMsg");
            }
        }
    }
}
