/*
 * Passes the page's invoice signing fields to SharedToWx.chooseInvoice and waits through
 * WxResultOperation.awaitResult for the WeChat result.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;
import com.melvenix.android.util.SharedToWx;

import org.json.JSONObject;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/** getWxInvoiceCards: the user chooses invoices from the WeChat card package; the page gets the chosen cards. */
public class GetWxInvoiceCardsOperation extends WxResultOperation {

    public GetWxInvoiceCardsOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        // Only a missing params object fails here. Missing fields are passed on as empty strings
        // by optString.
        if (params == null) {
            response.fail(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        // The four fields are passed in this order: timestamp, nonceStr, signType, cardSign.
        awaitResult(response, new SharedToWx(activity).chooseInvoice(params.optString("timestamp"),
                params.optString("nonceStr"), params.optString("signType"), params.optString("cardSign")));
    }
}
