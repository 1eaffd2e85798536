/*
 * Handles a bridge request to close the current screen by finishing the host activity on the main
 * thread, except when the host is a tab container.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import app.event.AppLogger;

import tab.TabContainerActivity;

import jsbridge.JsRequest;
import jsbridge.JsResponse;

/**
 * 关闭当前窗口，门户/Tab页不关闭
 */
public class CloseWindowOperation extends BaseOperation {
    public CloseWindowOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(final JsRequest request, JsResponse response) throws Exception {
        runOnMainThread(() -> closeWindow());

    }

    private void closeWindow() {

        // Tab containers only log the call and stay open.
        if (activity instanceof TabContainerActivity) {
            AppLogger.info("门户/Tab页调用close");
            return;
        }

        activity.finish();

    }
}
