/*
 * Shares a mini program to a WeChat chat through SharedUtil, then leaves the answer to
 * WxResultOperation, which waits for WeChat's callback broadcast.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;
import com.melvenix.android.util.SharedUtil;

import org.json.JSONObject;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/** shareMiniprogram: shares a WeChat mini program (with its web page for old WeChat versions) to a WeChat chat. */
public class ShareMiniprogramOperation extends WxResultOperation {

    public ShareMiniprogramOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        JSONObject p = request.getParams();
        // userName is the one required field; optString gives an empty string when it is absent,
        // so a missing or empty name fails with the parameter error.
        if (p == null || p.optString("userName").isEmpty()) {
            response.fail(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        SharedUtil util = new SharedUtil(activity);
        // A non-null return from shareMiniProgram counts as WeChat taking the request;
        // miniprogramType defaults to 0.
        boolean sent = util.shareMiniProgram(p.optString("webpageUrl"), p.optInt("miniprogramType", 0),
                p.optString("userName"), p.optString("path"), p.optString("title"), p.optString("description"),
                p.optString("thumbData"), p.optBoolean("withShareTicket")) != null;
        awaitResult(response, sent);
    }
}
