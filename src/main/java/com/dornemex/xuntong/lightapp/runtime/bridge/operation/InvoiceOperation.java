/*
 * Sends the page's invoice url to SharedToWx.insertInvoice and waits through awaitResult for the
 * WeChat result.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;
import com.melvenix.android.util.SharedToWx;

import org.json.JSONObject;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/** invoice: the user takes an invoice (its authorisation url) into the WeChat card package. */
public class InvoiceOperation extends WxResultOperation {

    public InvoiceOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        // Missing params and a missing url both become "" and fail below.
        String url = params == null ? "" : params.optString("url");
        if (url.isEmpty()) {
            response.fail(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        awaitResult(response, new SharedToWx(activity).insertInvoice(url));
    }
}
