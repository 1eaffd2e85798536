/*
 * Answers a bridge call by doing nothing: execute neither changes the response nor sends any
 * result, whatever the request.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import jsbridge.JsRequest;
import jsbridge.JsResponse;

public class EmptyOperation extends BaseOperation {
    public EmptyOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {

    }
}
