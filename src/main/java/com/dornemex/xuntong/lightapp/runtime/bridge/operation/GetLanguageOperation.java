/*
 * Answers the getLanguage bridge call with a JSON object whose language is always zh-CN, sent
 * through ResultSender.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import jsbridge.JsRequest;
import jsbridge.JsResponse;

import org.json.JSONObject;

/**
 * 获取语言种类，固定返回zh-CN
 *
 */

public class GetLanguageOperation extends ActivityBridgeOperation {

    public GetLanguageOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        // The reply is marked async and sent through ResultSender instead of being filled into the
        // returned response.
        response.setAsync(true);
        try {
            JSONObject resJson = new JSONObject();
            resJson.put("language", "zh-CN");

            ResultSender.setSuccess(true);
            ResultSender.setData(resJson);
            ResultSender.send();
        } catch (Exception e) {
            // Any exception while building the JSON ends in a failure reply with null data.
            ResultSender.setSuccess(false);
            ResultSender.setData(null);
            ResultSender.send();
        }

    }
}
