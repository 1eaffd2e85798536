package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.text.TextUtils;

import com.HBIS.yzj.R;

import org.json.JSONObject;

import app.util.IntentLauncher;
import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/**
 * personInfo: opens the profile of the person with the openId (found on the server, as extPersonInfo
 * does) or the userId in the params.
 */
public class PersonInfoOperation extends OpenUserInfoOperation {

    public PersonInfoOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        if (params != null && !TextUtils.isEmpty(params.optString("openId"))) {
            super.execute(request, response);
            return;
        }
        final String id = params == null ? null : params.optString("userId");
        if (TextUtils.isEmpty(id)) {
            response.fail(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        runOnMainThread(() -> IntentLauncher.openUserInfoForResultById(activity, id, -1));
    }
}
