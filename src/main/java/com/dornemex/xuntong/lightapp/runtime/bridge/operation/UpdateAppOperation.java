package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import jsbridge.JsRequest;
import jsbridge.JsResponse;
import update.UpdateChecker;

/** updateApp: checks whether a newer version of the app is out, and offers it when it is. */
public class UpdateAppOperation extends BaseOperation {

    public UpdateAppOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        runOnMainThread(() -> new UpdateChecker(activity).checkUpdate(true));
    }
}
