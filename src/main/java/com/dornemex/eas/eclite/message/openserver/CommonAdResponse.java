package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import org.json.JSONObject;

/**
 * The server's answer to an ad click report; it carries nothing beyond success.
 */
public class CommonAdResponse extends BaseOpenResponse {

    @Override
    protected void decodeBody(JSONObject json) {
    }
}
