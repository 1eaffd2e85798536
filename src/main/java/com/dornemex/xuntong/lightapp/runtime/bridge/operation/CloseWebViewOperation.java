/*
 * Handles the closeWebView bridge call by running closeActivity on the UI thread, which finishes
 * the hosting activity unless it is a TabContainerActivity.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import jsbridge.JsRequest;
import jsbridge.JsResponse;
import app.event.AppLogger;
import tab.TabContainerActivity;

/**
 * 关闭Web视图
 *
 */

public class CloseWebViewOperation extends ActivityBridgeOperation {

    public CloseWebViewOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        runOnUiThread(this::closeActivity);
    }

    private void closeActivity() {
        // A TabContainerActivity is never finished here; the call is only logged.
        if (activity instanceof TabContainerActivity) {
            AppLogger.log("门户/Tab页调用closeWebView");
        } else {
            activity.finish();
        }
    }
}
