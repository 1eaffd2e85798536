/*
 * Handles the result a page reports after an eId flow, and closes the current activity on every
 * path. A null params object, a false success flag or a blank eId each lead straight to finish.
 * Only a true success flag with a non-blank data.eId first resets the home screen and schedules a
 * company switch to that eId.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import app.util.IntentLauncher;
import app.util.StringUtils3;

import jsbridge.JsRequest;
import jsbridge.JsResponse;

import org.json.JSONObject;

public class EidResultOperation extends BaseOperation {

    public EidResultOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        JSONObject param = request.getParams();
        if (param == null) {
            activity.finish();
            return;
        }
        // optBoolean yields false when success is absent or unparsable, so such input takes the
        // finish-only branch.
        boolean success = param.optBoolean("success");
        String err = param.optString("error");
        int code = param.optInt("errorCode");

        if(success) {
            JSONObject data = param.optJSONObject("data");
            // If success is true but data is missing, no eId is read and only finish runs.
            String eid = data != null ? data.optString("eId") : "";
            if(!StringUtils3.isBlank(eid)) {
                HomeMainFragmentActivity.resetHome();
                IntentLauncher.switchCompanyDelayed(activity, eid);
            }

            activity.finish();
        } else {
            activity.finish();
        }
    }
}
