/*
 * Forwards a JS request to switch interception on or off to the InterceptHandler registered with
 * this operation, which also receives the response so it can answer.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import org.json.JSONObject;

import jsbridge.JsRequest;
import jsbridge.JsResponse;
import webhost.InterceptHandler;

public class InterceptOperation extends BaseOperation {
    public InterceptOperation(Activity activity, Object... params) {
        super(activity, params);
    }

    @Override
    public void handle(final JsRequest request, final JsResponse response) throws Exception {
        response.setAsync(true);
        InterceptHandler interceptHandler = (InterceptHandler) getHandler(InterceptHandler.class);
        JSONObject param = request.getParams();
        // With no InterceptHandler registered, handle returns without sending anything, although
        // the response is already marked async.
        if (interceptHandler == null) {
            return;
        }
        // The flag defaults to true when params are null or have no intercept key.
        interceptHandler.intercept(param != null ? param.optBoolean("intercept",true) : true,response);
    }
}
