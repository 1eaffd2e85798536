package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import org.json.JSONObject;

/** The answer to SetGroupTopRequest; only its success counts. */
public class SetGroupTopResponse extends BaseOpenResponse {

    @Override
    protected void decodeBody(JSONObject json) {
    }
}
