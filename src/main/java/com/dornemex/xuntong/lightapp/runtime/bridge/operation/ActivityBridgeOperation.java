package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import jsbridge.JsResponse;

/** An operation on the page's activity that answers through ResultSender, its call's response. */
public abstract class ActivityBridgeOperation extends BaseOperation {
    protected JsResponse ResultSender;

    public ActivityBridgeOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    void onStart(JsResponse response) {
        ResultSender = response;
    }
}
