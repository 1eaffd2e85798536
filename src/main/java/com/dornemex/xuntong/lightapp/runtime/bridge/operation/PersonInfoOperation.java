package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.text.TextUtils;

import com.HBIS.yzj.R;

import org.json.JSONObject;

import app.util.IntentLauncher;
import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/** personInfo: opens the profile of the person with the openId (or userId) in the params. */
public class PersonInfoOperation extends BaseOperation {

    public PersonInfoOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        final String id = params == null ? null : params.optString("openId", params.optString("userId"));
        if (TextUtils.isEmpty(id)) {
            response.fail(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        runOnMainThread(() -> IntentLauncher.openUserInfoForResultById(activity, id, -1));
    }
}
