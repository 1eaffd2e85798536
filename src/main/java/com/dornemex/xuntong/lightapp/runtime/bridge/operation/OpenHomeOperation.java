/*
 * Switches the app to the enterprise named by the request's eid and then tells the home screen the
 * company changed. Null params or a blank eid set a failed response with the generic js_bridge_2
 * message.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONObject;

import app.util.IntentLauncher;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

public class OpenHomeOperation extends BaseOperation {

    public OpenHomeOperation(Activity activity) {
        super(activity);
    }
    @Override
    public void handle(JsRequest request, JsResponse response) throws Exception {
        JSONObject jsonObject = request.getParams();
        if (jsonObject == null) {
            response.setSuccess(false);
            response.setError(ResourceUtils.getString(R.string.js_bridge_2));
        } else {
            final String enterpriseId = jsonObject.optString("eid");
            // The company switch starts first and HomeMainFragmentActivity is notified after it.
            // The response is not marked async here, and no send is called in any branch.
            if (!StringUtils3.isBlank(enterpriseId)) {
                IntentLauncher.switchCompanyDelayed(activity, enterpriseId);
                HomeMainFragmentActivity.onCompanySwitched();
            } else {
                response.setSuccess(false);
                response.setError(ResourceUtils.getString(R.string.js_bridge_2));
            }
        }
    }
}
