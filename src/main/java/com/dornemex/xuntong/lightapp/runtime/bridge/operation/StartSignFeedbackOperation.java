package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import app.util.SchemeRouter;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/** startSignFeedback: opens the attendance check-in, where the user sends feedback on a check-in. */
public class StartSignFeedbackOperation extends BaseOperation {

    public StartSignFeedbackOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        runOnMainThread(() -> SchemeRouter.routeWithCallback(activity, "gardavex://smartAtt", null));
    }
}
