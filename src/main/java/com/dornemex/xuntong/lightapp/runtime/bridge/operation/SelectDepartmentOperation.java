/*
 * Lets the script pick one or several departments and returns their ids. `handle` passes the
 * `isMulti` flag to the department selection screen and starts it for a result. `onActivityResult`
 * forwards results carrying that request code to `handleDepartmentResult`. That method builds an
 * `orgids` array from the selected list, or from a single department id when the list is empty. It
 * replies with the array, or with a cancel message for any non-OK result.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.ui.invites.DepartmentSelectActivity;

import java.util.ArrayList;

import app.util.IntentLauncher;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import ui.web.ActivityResultListener;

/**
 * <ul>
 * <li>@desc:选择部门</li>
 * </ul>
 */

public class SelectDepartmentOperation  extends BaseOperation implements ActivityResultListener {
    public SelectDepartmentOperation(Activity context) {
        super(context);
    }

    @Override
    public void handle(final JsRequest request, final JsResponse response) throws Exception {
        JSONObject param = request.getParams();
        if (param == null) {
            response.setSuccess(false);
				response.setError(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        response.setAsync(true);

        // `optBoolean` yields false when the key is absent, so single choice is the default.
        boolean isMulti = param.optBoolean("isMulti");
        Bundle b = new Bundle();
        b.putBoolean("is_multiple_choice", isMulti);
        IntentLauncher.startActivityForResultWithExtras(activity, DepartmentSelectActivity.class, b, RequestCodes.ACTIVITY_REQUEST_CODE_SELECT_DEPARTMENT);

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCodes.ACTIVITY_REQUEST_CODE_SELECT_DEPARTMENT) {
            // The result code, not the request code, is what `handleDepartmentResult` receives as
            // its first parameter.
            handleDepartmentResult(resultCode, data);
        }
        return false;
    }


    private void handleDepartmentResult(int requestCode, Intent data) {
        if (requestCode==Activity.RESULT_OK) {
            ArrayList<OrgInfo> selectList = (ArrayList<OrgInfo>) data.getSerializableExtra("department_names_list");
            String orgid = data.getStringExtra("department_id");
            data.getStringExtra("department_name");

            JSONArray jsonArray = null;
            JSONObject result = null;

            // The list takes priority over the single id. Entries with empty ids are skipped: a
            // list of three with one empty id gives two ids. A non-empty list whose ids are all
            // empty still replies success with an empty array.
            if (selectList != null && !selectList.isEmpty()) {
                result = new JSONObject();
                jsonArray = new JSONArray();
                for (OrgInfo chatInfo : selectList) {
                    if (StringUtils3.isEmpty(chatInfo.id)) {
                        continue;
                    }
                    jsonArray.put(chatInfo.id);
                }
            } else if (!StringUtils3.isEmpty(orgid)) {
                result = new JSONObject();
                jsonArray = new JSONArray();
                jsonArray.put(orgid);
            }

            // Both stay null only when neither the list nor the single id supplied anything. In
            // that case no reply is sent for an OK result.
            if (jsonArray != null && result != null) {
                try {
                    result.put("orgids", jsonArray);
                    resultSender.setData(result);
                    resultSender.setSuccess(true);
                    resultSender.send();
                } catch (JSONException e) {
                    resultSender.setFailMessage(e.getMessage());
                    resultSender.send();
                }
            }
        } else {
            // Any result code other than OK, including cancel, replies with the user-cancel
            // message.
            resultSender.setFailMessage(ResourceUtils.getString(R.string.user_cancel));
            resultSender.send();
        }
    }
}
