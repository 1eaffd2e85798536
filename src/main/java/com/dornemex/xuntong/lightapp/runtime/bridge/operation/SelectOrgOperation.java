/*
 * Lets the page pick departments through DepartmentSelectActivity and returns the chosen ones as
 * JSON. execute turns the page's selectedOrgs into preselected OrgInfo items and a list of their
 * ids. It passes these with the multi-select, allow-empty and type options and starts the screen
 * with SELECT_ORG. onActivityResult later answers through the inherited mResponse.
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
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import ui.web.ActivityResultListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectOrgOperation extends BaseOperation implements ActivityResultListener {

    public SelectOrgOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(final JsRequest request, JsResponse response) throws Exception {

        final JSONObject jsonObj = request.getParams();
        // Async is set before the null check, so this error path has to call finish itself.
        response.setAsync(true);
        if (jsonObj == null) {
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
            response.finish();
            return;
        }

        JSONArray selectOrgs = null;
        // A missing or non-array selectedOrgs is only logged; the screen then opens with nothing
        // preselected and an empty id list.
        try {
            selectOrgs = jsonObj.getJSONArray("selectedOrgs");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<String> orgIds = new ArrayList<>();

        ArrayList<OrgInfo> mFoldSelectOrgInfos = new ArrayList<>();
        if (selectOrgs != null) {
            // One try block covers the whole loop, so an entry that throws ends the loop; entries
            // read before it are kept and passed on.
            try {
                for (int i = 0; i < selectOrgs.length(); i++) {
                    JSONObject orgObject = selectOrgs.getJSONObject(i);
                    OrgInfo orgInfo = new OrgInfo();
                    orgInfo.setId(BaseOpenResponse.getString(orgObject, "orgId"));
                    orgInfo.setName(BaseOpenResponse.getString(orgObject, "orgName"));
                    mFoldSelectOrgInfos.add(orgInfo);
                    orgIds.add(BaseOpenResponse.getString(orgObject, "orgId"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // When absent, isMulti and isAllowEmpty default to false and type defaults to 0.
        boolean isSelectMore = jsonObj.optBoolean("isMulti");
        boolean isAllowEmpty = jsonObj.optBoolean("isAllowEmpty", false);
        int orgScope = jsonObj.optInt("type", 0);
        Bundle args = new Bundle();
        args.putBoolean("is_multiple_choice", isSelectMore);
        args.putBoolean("intent_is_from_selectorgs_bridge", true);
        args.putSerializable("INTENT_SELECT_ORGINFOS", mFoldSelectOrgInfos);
        args.putSerializable("extra_whitelist_lightapp", orgIds);
        args.putInt("intent_req_dept_types", orgScope);
        args.putBoolean("intent_is_allow_empty", isAllowEmpty);

        IntentLauncher.startActivityForResultWithExtras(mActivity, DepartmentSelectActivity.class, args,
                RequestCodes.SELECT_ORG);
    }


    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCodes.SELECT_ORG) {
            handleResult(resultCode, data);
        }
        return false;
    }

    private void handleResult(int resultCode, Intent data) {
        // On RESULT_OK the returned intent is read directly, so the screen must supply data with
        // that result code; any other code sends the user_cancel error.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<OrgInfo> orgInfos = (ArrayList<OrgInfo>) data
                    .getSerializableExtra("intent_select_dept_list");

            JSONObject resultObj = null;
            JSONArray orgs = null;
            if (orgInfos != null && !orgInfos.isEmpty()) {
                resultObj = new JSONObject();
                orgs = new JSONArray();
                for (OrgInfo info : orgInfos) {
                    try {
                        String orgId = info.getId();
                        String count = "";
                        // A null personCount becomes "" so every object has the key. An entry
                        // whose put throws is skipped, and the others continue.
                        if (info.personCount != null) {
                            count = info.personCount;
                        }
                        String orgName = info.name;
                        JSONObject singleOrg = new JSONObject();
                        singleOrg.put("orgId", orgId);
                        singleOrg.put("personCount", count);
                        singleOrg.put("orgName", orgName);
                        orgs.put(singleOrg);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Both branches send {"orgs": [...]}; a null or empty selection yields {"orgs": []}
            // rather than an error. Example: two chosen departments give orgs with two objects,
            // each with orgId, personCount and orgName.
            if (orgs != null && resultObj != null) {
                try {
                    resultObj.put("orgs", orgs);
                    mResponse.sendResult(resultObj);
                } catch (JSONException e2) {
                    mResponse.sendError(e2.getMessage());
                }
            } else {
                try {
                    resultObj = new JSONObject();
                    orgs = new JSONArray();
                    resultObj.put("orgs", orgs);
                    mResponse.sendResult(resultObj);
                } catch (JSONException e2) {
                    mResponse.sendError(e2.getMessage());
                }
            }
        } else {
            mResponse.sendError(ResourceUtils.getString(R.string.user_cancel));
        }
    }
}
