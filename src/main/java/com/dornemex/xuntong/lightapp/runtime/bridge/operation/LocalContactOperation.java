/*
 * Answers the local-contact bridge call by only showing a tip that says the feature is turned off.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;
import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

public class LocalContactOperation extends BaseOperation {
    public LocalContactOperation(Activity activity, Object...args) {
        super(activity, args);
    }

    @Override
    public void handle(JsRequest request, JsResponse response) throws Exception {
        // Marked async, and no data is ever set for the page.
        response.setAsync(true);
        resultSender.showTip(ResourceUtils.getString(R.string.tip_local_contact_js_api_off));
    }



}
