/*
 * Replaces the page's title bar with one described by the request JSON. Gson maps the params onto
 * a DefHomeMainTitleBarWrapper, and a TitleBarHandler applies it on the main thread.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;
import com.google.gson.Gson;
import com.dornemex.xuntong.lightapp.runtime.jsparams.DefHomeMainTitleBarWrapper;

import org.json.JSONObject;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import webhost.TitleBarHandler;
import com.galvonex.web.view.WebViewHandler;

public class TitleBarOperation extends BaseActivityOperation {
    public TitleBarOperation(Activity activity, Object... params) {
        super(activity, params);
    }

    @Override
    public void handle(final JsRequest request, final JsResponse response) throws Exception {
        super.handle(request, response);
        WebViewHandler webViewHandler = (WebViewHandler) getHandler(WebViewHandler.class);
        // Both a WebViewHandler and a TitleBarHandler must be registered; if either is missing,
        // handle throws before the response is marked async.
        if (webViewHandler == null) {
            throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(activity.getString(R.string.not_support_use, "IWebViewOperation"));
        }

        TitleBarHandler titleBarHandler = (TitleBarHandler) getHandler(TitleBarHandler.class);

        if (titleBarHandler == null) {
            throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(ResourceUtils.getString(R.string.not_support_use_by_i_webview_titlebar));
        }

        JSONObject param = request.getParams();
        response.setAsync(true);
        // Null params send the generic js_bridge_2 error.
        if (param == null) {
            response.sendError(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        DefHomeMainTitleBarWrapper defHomeMainTitleBarWrapper = new Gson().fromJson(param.toString(), DefHomeMainTitleBarWrapper.class);
        // Click handlers are armed with this operation's jsResponse and host before the bar is
        // applied.
        defHomeMainTitleBarWrapper.armClickListener(jsResponse, getHost());
        runOnMainThread(() -> titleBarHandler.setTitleBar(defHomeMainTitleBarWrapper));
        // Success is sent right after the update is scheduled, without waiting for it to run on
        // the main thread.
        jsResponse.sendSuccess(null);
    }
}
