/*
 * Reads the admins' comma-separated open ids from the data object of the server's answer.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import org.json.JSONObject;

/** The answer to AdminQueryRequest: the admins' open ids, comma-separated. */
public class AdminQueryResponse extends BaseOpenResponse {
    public String adminOpenIds;

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        // Null when data is missing; org.json's optString gives an empty string when only the key
        // is missing.
        adminOpenIds = data == null ? null : data.optString("adminOpenIds");
    }
}
