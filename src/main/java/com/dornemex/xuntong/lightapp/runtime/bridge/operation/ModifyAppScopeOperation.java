/*
 * Opens the app scope editing screen for the appId and appName the page supplies. Success is
 * reported as soon as the screen has been started, without waiting for it to close.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;
import com.galvonex.newappcenter.ui.detail.modify.AppModifyScopeActivity;
import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

import org.json.JSONObject;

public class ModifyAppScopeOperation extends BaseOperation {

    private int type = 0;

    public ModifyAppScopeOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        response.setAsync(true);
        JSONObject params = request.getParams();
        // The response was already set async, so this error path has to call finish itself, with
        // status code 1, to close the call.
        if (params == null) {
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
            response.setStatusCode(1);
            response.finish();
            return;
        }
        type = params.optInt("type", 0);

        String appId = params.optString("appId");
        int appType = params.optInt("appType");
        String appName = params.optString("appName");

        // optString gives "" for a missing appId or appName, so the screen still starts in that
        // case.
        AppModifyScopeActivity.startWithOpenApp(mActivity, appId, appName, true);
        response.setSuccess(true);
        response.finish();
    }
}
