/*
 * Handles a web page request to call a phone number. With the callback kept open, it fails when
 * there is no parameter object or the "phone" value is blank. Otherwise it passes the number to
 * PhoneCaller.call on the UI thread and reports success with no data.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;

import org.json.JSONObject;

import app.util.ResourceUtils;
import app.util.StringUtils3;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import phone.PhoneCaller;

/**
 * 使用手机电话拨打电话
 * 
 */
public class DialPhoneOperation extends BaseOperation {

    public DialPhoneOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void handleRequest(JsRequest request, JsResponse response) throws Exception {
        resultSender.setKeepCallback(true);

        JSONObject params = request.getParams();
        if (params == null) {
            resultSender.fail(ResourceUtils.getString(R.string.js_bridge_2));

            return;
        }

        final String phone = params.optString("phone");
        if (!StringUtils3.isBlank(phone)) {
            // The call and the success reply both run inside this UI-thread Runnable, so success
            // is sent only after PhoneCaller.call returns.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    PhoneCaller.call(activity, phone);
                    resultSender.success(null);
                }
            });

        } else {
            resultSender.fail(ResourceUtils.getString(R.string.phone_is_empty));
        }
    }
}
