/*
 * Lets the page pick business units in DepartmentSelectActivity and returns the chosen ones.
 * invoke turns the optional selectBusinessUnits array into OrgInfo objects and an id list, packs
 * them with isMulti and fixed mode flags into a Bundle, and starts the picker for
 * RequestCodes.SELECT_ORGS. onActivityResult, as an ActivityResultListener, routes that code to
 * handleDeptSelectResult. On RESULT_OK it builds {orgs: [{orgId, personCount, orgName}]}, and on
 * any other result it fails with the user-cancel text.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;
import com.dornemex.eas.eclite.ui.invites.DepartmentSelectActivity;

import jsbridge.JsRequest;
import jsbridge.JsResponse;
import app.util.IntentLauncher;
import app.util.ResourceUtils;
import ui.web.ActivityResultListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectOrgsOperation extends BaseOperation implements ActivityResultListener {

    @Override
    public void invoke(JsRequest request, JsResponse response) throws Exception {
        JSONObject optionObject = request.getData();
        // A missing payload is answered on the response object directly, before keep-alive is
        // turned on.
        if(optionObject == null) {
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        response.setKeepAlive(true);
        JSONArray orgs = null;
        // A missing or non-array selectBusinessUnits only logs the exception; orgs stays null, and
        // the picker opens with empty preselection lists.
        try {
            orgs = optionObject.getJSONArray("selectBusinessUnits");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject infoValue = null;
        List<String> selectOrgIdList = new ArrayList<>();
        List<OrgInfo> orginfos = new ArrayList<OrgInfo>();
        // Each entry adds one OrgInfo (id and name) and its orgId, so both lists keep the same
        // order. A malformed entry ends the loop, and the entries read before it are kept.
        try {
            if (orgs != null)
                for (int i = 0; i < orgs.length(); i++) {
                    infoValue = orgs.getJSONObject(i);
                    OrgInfo orgInfo = new OrgInfo();
                    orgInfo.setId(BaseOpenResponse.getString(infoValue, "orgId"));
                    orgInfo.setName(BaseOpenResponse.getString(infoValue, "orgName"));
                    orginfos.add(orgInfo);
                    selectOrgIdList.add(BaseOpenResponse.getString(infoValue, "orgId"));
                }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // optBoolean yields false when isMulti is absent, so single choice is the default.
        boolean isMulti = optionObject.optBoolean("isMulti");
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("is_multiple_choice", isMulti);
        mBundle.putBoolean("intent_is_from_selectorgs_bridge", true);
        // Both lists are ArrayList instances, and ArrayList is Serializable, which is what lets
        // these casts succeed.
        mBundle.putSerializable("INTENT_SELECT_ORGINFOS", (Serializable) orginfos);
        mBundle.putSerializable("extra_whitelist_lightapp", (Serializable) selectOrgIdList);
        mBundle.putSerializable("intent_is_from_business_unit",true);
        mBundle.putInt("intent_req_dept_types",1);
        IntentLauncher.startActivityForResultWithExtras(activity, DepartmentSelectActivity.class, mBundle, RequestCodes.SELECT_ORGS);
    }

    public SelectOrgsOperation(Activity activity) {
        super(activity);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCodes.SELECT_ORGS) {
            handleDeptSelectResult(resultCode, data);
        }
        // Returns false for every request code, including after SELECT_ORGS has been handled.
        return false;
    }

    private void handleDeptSelectResult(int resultCode, Intent data) {
        switch (resultCode) {
        case Activity.RESULT_OK:
            List<OrgInfo> selectOrgInfoList = (ArrayList<OrgInfo>) data.getSerializableExtra("intent_select_dept_list");
            JSONObject retJson = new JSONObject();
            JSONArray orgInfos = new JSONArray();
            String orgId = "";
            String personCount = "";
            String orgName = "";
            // With an empty or missing list, RESULT_OK sends back an empty orgs array.
            if (selectOrgInfoList != null && !selectOrgInfoList.isEmpty()) {
                // Each picked OrgInfo becomes one JSON object, and a null personCount is sent as
                // an empty string, e.g. {orgId: id, personCount: "", orgName: name}.
                for (OrgInfo orgInfo : selectOrgInfoList) {
                    try {
                        orgId = orgInfo.getId();
                        personCount = "";
                        if (orgInfo.personCount != null) {
                            personCount = orgInfo.personCount;
                        }
                        orgName = orgInfo.name;
                        JSONObject org = new JSONObject();
                        org.put("orgId", orgId);
                        org.put("personCount", personCount);
                        org.put("orgName", orgName);
                        orgInfos.put(org);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (orgInfos != null && retJson != null) {
                try {
                    retJson.put("orgs", orgInfos);
                    // The whole array goes back under the key orgs; a JSONException from put fails
                    // the call with the exception's message.
                    resultSender.success(retJson);
                } catch (JSONException e) {
                    resultSender.fail(e.getMessage());
                    break;
                }
            }
            break;
        // Any result code other than RESULT_OK, such as a cancelled picker, reports the
        // user-cancel text.
        default:
            resultSender.fail(ResourceUtils.getString(R.string.user_cancel));
            break;
        }
    }
}
