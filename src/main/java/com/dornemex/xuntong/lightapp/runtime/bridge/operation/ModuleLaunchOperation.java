/*
 * Opens a native module that a web page names. handle reads name and the nested param object and
 * passes both to SchemeRouter. The name "signin" first sets a user preference that forces the sign
 * group to refresh. Missing params or a blank name fail synchronously with js_bridge_2.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.melvenix.android.data.prefs.UserPrefs;
import app.links.SchemeRouter;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import ui.web.ActivityResultListener;

import org.json.JSONObject;

public class ModuleLaunchOperation extends BaseOperation implements ActivityResultListener {
    public ModuleLaunchOperation(Activity activity) {
        super(activity);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void handle(JsRequest request, JsResponse response) throws Exception {

        JSONObject params = request.getParams();
        if (params == null) {
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
            response.send();
            return;
        }

        String name  = params.optString("name");
        JSONObject innerParam = params.optJSONObject("param");

        // When the activity is null or finishing, handle returns without sending any reply.
        if (null == activity || activity.isFinishing()) {
            return;
        }

        if (!StringUtils3.isBlank(name)) {
            if (TextUtils.equals(name, "signin")){
                // The preference is set before routing begins.
                UserPrefs.setForceRefreshSignGroup(true);
            }

            SchemeRouter.routeScheme(activity, name, innerParam);
            // After routing, the call is marked async and answered with a null result.
            resultSender.setAsync(true);
            resultSender.setResult(null);
        } else {
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
            response.send();
        }
    }
}
