package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import org.json.JSONObject;

/**
 * The answer of an open API call that brings nothing beyond success or its error.
 */
public class CommonOpenResponse extends BaseOpenResponse {

    @Override
    protected void decodeBody(JSONObject json) {
    }
}
