/*
 * Opens a uri given by the page through the app router and reports whether navigation worked.
 * invoke checks that the request data has a uri key, then hands the uri to Router2.navigate on the
 * main thread, and the callback's status code decides the next step. A status of 0 starts a second
 * navigation through Router2.build, whose RouteCallback boolean becomes success or an
 * empty-message failure. Any other status reports success directly.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.HBIS.yzj.R;
import com.didi.drouter.router.Result;
import com.galvonex.framework.router.Router2;

import jsbridge.JsRequest;
import jsbridge.JsResponse;
import app.util.ResourceUtils;
import log.Logger;
import route.RouteCallback;

/**
 * @description 直接跳转uri
 */
public class OpenUriOperation extends BaseOperation {

    private static final String TAG = "t";

    @Override
    public void invoke(JsRequest request, JsResponse response) throws Exception {
        resultSender.setKeepAlive(true);
        // Only the key's presence is checked here; optString later turns a non-string value into
        // its string form.
        if (null == request.getData() || !request.getData().has("uri")) {
            resultSender.fail(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        // Routing runs on the main thread, and the keep-alive set above lets the answer come later
        // from the router callbacks.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String uri = request.getData().optString("uri", "");
                Router2.navigate(activity,uri, Bundle.EMPTY, new Router2.ResultCallback() {
                    @Override
                    public void onResult(@NonNull Result result) {
                        Logger.debug(TAG,"onResult: "+result.getStatusCode());
                        // status 0: open the uri through the framework router and report its outcome
                        if(result.getStatusCode()== 0){
                            Router2.build(activity,uri).navigateWithCallback(new RouteCallback() {
                                @Override
                                public void onResult(boolean isSuccess, Object obj) {
                                    if(isSuccess){
                                        resultSender.success(null);
                                    }else {
                                        resultSender.fail("");
                                    }
                                }
                            });
                        }else {
                            resultSender.success(null);
                        }
                    }
                });
            }
        });
    }

    public OpenUriOperation(Activity activity, Object... args) {
        super(activity, args);
    }
}
