/*
 * Parses the page's title bar definition from the request params and passes it to the page
 * container's TitleBarHandler on the main thread. The response stays open after this call, so the
 * bar can answer button taps on it later.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;
import com.dornemex.xuntong.lightapp.runtime.jsparams.DefHomeMainTitleBarWrapper;

import org.json.JSONObject;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import util.GsonHolder;
import webhost.TitleBarHandler;

/**
 * defTitleBar: the page defines its title bar (title and buttons); a tap on a button is answered
 * on this call with the button's callBackId.
 */
public class DefTitleBarOperation extends BaseOperation {

    public DefTitleBarOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void handle(JsRequest request, JsResponse response) throws Exception {
        final TitleBarHandler handler = (TitleBarHandler) getHandler(TitleBarHandler.class);
        // With no TitleBarHandler registered, the call fails by exception before the params are
        // read.
        if (handler == null) {
            throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(
                    ResourceUtils.getString(R.string.not_support_use_by_i_webview_titlebar));
        }
        JSONObject params = request.getParams();
        if (params == null) {
            response.fail(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        // Gson maps the whole params object onto the wrapper, so keys it does not declare are
        // dropped.
        final DefHomeMainTitleBarWrapper bar = GsonHolder.getGson().fromJson(params.toString(), DefHomeMainTitleBarWrapper.class);
        // The listener is armed before the bar is shown, so no tap can come in before the bar can
        // answer on this response.
        bar.armClickListener(response, getAppId());
        response.setAsync(true);
        // Keeping the callback lets each button tap answer this same call again, rather than only
        // once.
        response.setKeepCallback(true);
        runOnMainThread(() -> handler.setTitleBar(bar));
    }
}
