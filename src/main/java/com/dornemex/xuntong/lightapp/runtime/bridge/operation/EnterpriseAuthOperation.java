/*
 * Opens the enterprise authentication type screen for a result, passing an empty extras bundle,
 * and keeps the bridge reply pending. When a result with the enterprise-auth request code comes
 * back, the operation replies success with an empty JSON object. It does this whatever result code
 * the screen returned.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvenix.android.ui.activity.EnterpriseAuthTypeActivity;

import app.util.IntentLauncher;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import org.json.JSONObject;
import ui.web.ActivityResultListener;

/**
 * <ul>
 * <li>@desc:企业认证</li>
 * </ul>
 */

public class EnterpriseAuthOperation  extends BaseOperation implements ActivityResultListener {
    public EnterpriseAuthOperation(Activity context) {
        super(context);
    }

    @Override
    public void handle(final JsRequest request, final JsResponse response) throws Exception {
        response.setAsync(true);
        Bundle b = new Bundle();
        IntentLauncher.startActivityForResultWithExtras(activity, EnterpriseAuthTypeActivity.class, b, RequestCodes.ACTIVITY_REQUEST_CODE_ENTERPRISE_AUTH);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked; cancelled and OK results both produce the same success
        // reply.
        if (requestCode == RequestCodes.ACTIVITY_REQUEST_CODE_ENTERPRISE_AUTH){
            resultSender.setData(new JSONObject());
            resultSender.setSuccess(true);
            resultSender.send();
        }
        // Returns false in every case, including when it has just replied.
        return false;
    }
}
