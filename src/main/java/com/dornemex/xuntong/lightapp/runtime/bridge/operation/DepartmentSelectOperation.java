/*
 * Opens the department picker for a web page and returns the organisations the user chose. handle
 * turns originalData into OrgInfo records and selectedOrgs into preselected OrgInfo records plus a
 * list of their ids. It passes all of these in a Bundle to DepartmentSelectActivity, started for
 * result under RequestCodes.DEPARTMENT_SELECT. When that activity returns, onActivityResult routes
 * to handleDepartmentResult, which builds an orgs array from the returned list or from the single
 * id and name, and sends it through resultSender.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;
import com.dornemex.eas.eclite.ui.invites.DepartmentSelectActivity;
import app.util.IntentLauncher;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import com.galvonex.utils.JsonUtils;
import ui.web.ActivityResultListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentSelectOperation extends BaseOperation implements ActivityResultListener {
    public DepartmentSelectOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void handle(JsRequest request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        // Missing params are answered synchronously on the response, before the call is marked
        // async.
        if (params == null) {
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        response.setAsync(true);
        // optBoolean defaults to false, so leaving out isMulti means single choice.
        boolean isMulti = params.optBoolean("isMulti");
        JSONArray src = params.optJSONArray("originalData");
        JSONArray selectArr = params.optJSONArray("selectedOrgs");
        ArrayList<OrgInfo> selectOrgInfo = new ArrayList<>();
        ArrayList<String> extra_white_list = new ArrayList<>();
        if (selectArr != null) {
            for (int i = 0; i < selectArr.length(); i++) {
                // getJSONObject throws JSONException when an element is not an object, and that
                // exception leaves handle.
                JSONObject arr = selectArr.getJSONObject(i);
                OrgInfo info = new OrgInfo();
                info.setId(BaseOpenResponse.getString(arr, "orgId"));
                info.setName(BaseOpenResponse.getString(arr, "orgName"));
                selectOrgInfo.add(info);

                // Each preselected id also goes into the whitelist. For example, selectedOrgs
                // [{"orgId":"a1","orgName":"Sales"}] gives one OrgInfo a1/Sales and the whitelist
                // ["a1"].
                extra_white_list.add(BaseOpenResponse.getString(arr, "orgId"));
            }
        }
        if (src != null) {
            // originalData is turned back into a string and parsed by JsonUtils into OrgInfo
            // objects.
            ArrayList<OrgInfo> data = new ArrayList<>(JsonUtils.parseList(src.toString(), OrgInfo.class));
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_multiple_choice", isMulti);
            bundle.putSerializable("DIYOrgData", data);
            bundle.putSerializable("INTENT_SELECT_ORGINFOS", selectOrgInfo);
            bundle.putSerializable("extra_whitelist_lightapp", extra_white_list);

            IntentLauncher.startActivityForResultWithExtras(activity, DepartmentSelectActivity.class,
                    bundle, RequestCodes.DEPARTMENT_SELECT);
        } else {
            // Without originalData the picker is not opened and the call fails with an error
            // message.
            resultSender.setErrorMessage("原始数据为空！");
            resultSender.send();
        }
    }

    private void handleDepartmentResult(int resultCode, Intent data) throws JSONException {
        // Any result other than RESULT_OK is reported as a user cancel.
        if (resultCode == Activity.RESULT_OK) {
            JSONObject result = null;
            // Unchecked cast; the extra is expected to hold an ArrayList of OrgInfo.
            ArrayList<OrgInfo> selectOrgInfo =
                    (ArrayList<OrgInfo>) data.getSerializableExtra("department_names_list");
            String id = data.getStringExtra("department_id");
            String name = data.getStringExtra("department_name");
            JSONArray j = null;
            // A non-empty returned list takes precedence over the single id/name extras, and
            // entries with a blank id are skipped. For example, [{id "a1", name "Sales"}, {id "",
            // name "X"}] yields orgs [{"orgId":"a1","name":"Sales","orgName":"Sales"}].
            if (selectOrgInfo != null && !selectOrgInfo.isEmpty()) {
                result = new JSONObject();
                j = new JSONArray();
                for (OrgInfo info : selectOrgInfo) {
                    if (!StringUtils3.isBlank(info.id)) {
                        JSONObject ele = new JSONObject();
                        ele.put("orgId", info.id);
                        ele.put("name", info.name);
                        ele.put("orgName", info.name);
                        j.put(ele);
                    }
                }
            } else if (!StringUtils3.isBlank(id)) {
                result = new JSONObject();
                JSONObject ele = new JSONObject();
                ele.put("orgId", id);
                ele.put("name", name);
                ele.put("orgName", name);
                j = new JSONArray();
                j.put(ele);
            }

            // When neither source produced anything, the reply is still a success carrying
            // {"orgs":[]}.
            if (j == null) {
                result = new JSONObject();
                j = new JSONArray();
            }
            if (j != null) {
                result.put("orgs", j);
                resultSender.setData(result);
                resultSender.setSuccess(true);
                resultSender.send();
            }
        } else {
            resultSender.setErrorMessage(ResourceUtils.getString(R.string.user_cancel));
            resultSender.send();
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, and the method returns false in every case.
        if (requestCode == RequestCodes.DEPARTMENT_SELECT) {
            try {
                handleDepartmentResult(resultCode, data);
            } catch (JSONException e) {
                // A JSON failure while building the reply is sent back as an error message.
                resultSender.setErrorMessage(e.getMessage());
                resultSender.send();
            }
        }
        return false;
    }
}
