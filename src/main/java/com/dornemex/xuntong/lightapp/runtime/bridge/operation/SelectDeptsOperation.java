/*
 * Starts DepartmentSelectActivity for a result, then turns the returned OrgInfo list into the
 * page's "depts" array through resultSender.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.ui.invites.DepartmentSelectActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import app.util.IntentLauncher;
import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import ui.web.ActivityResultListener;

/** selectDepts: the user picks departments (several when isMulti); the page gets their ids and names. */
public class SelectDeptsOperation extends BaseOperation implements ActivityResultListener {

    public SelectDeptsOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void handle(JsRequest request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        // The response is marked async because the answer only comes in onActivityResult.
        response.setAsync(true);
        Bundle bundle = new Bundle();
        // Multiple choice is the default: missing params or a missing isMulti both give true, and
        // only an explicit false gives a single choice.
        bundle.putBoolean("is_multiple_choice", params == null || params.optBoolean("isMulti", true));
        runOnMainThread(() -> IntentLauncher.startActivityForResultWithExtras(activity,
                DepartmentSelectActivity.class, bundle, RequestCodes.DEPARTMENT_SELECT));
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result under another request code is left for other listeners by returning false.
        if (requestCode != RequestCodes.DEPARTMENT_SELECT) {
            return false;
        }
        // A canceled result, missing data or a missing extra all leave selected as null.
        List<OrgInfo> selected = resultCode == Activity.RESULT_OK && data != null
                ? (List<OrgInfo>) data.getSerializableExtra("intent_select_dept_list") : null;
        // A null selection is reported as a user cancel. An empty list still succeeds, with an
        // empty array.
        if (selected == null) {
            resultSender.fail(ResourceUtils.getString(R.string.user_cancel));
            return true;
        }
        try {
            JSONArray depts = new JSONArray();
            for (OrgInfo org : selected) {
                // Each entry takes its orgId from getId() and its orgName from the name field.
                depts.put(new JSONObject().put("orgId", org.getId()).put("orgName", org.name));
            }
            resultSender.success(new JSONObject().put("depts", depts));
        } catch (Exception e) {
            resultSender.fail(e.getMessage());
        }
        // Returns true for this request code whatever the outcome, so the result is claimed.
        return true;
    }
}
