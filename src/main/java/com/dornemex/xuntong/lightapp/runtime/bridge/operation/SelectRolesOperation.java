/*
 * Starts RoleGroupsMainActivity to select roles, then returns the chosen role ids through
 * resultSender as "roleIds".
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;

import com.HBIS.yzj.R;
import com.galvonex.contact.role.activitys.RoleGroupsMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import ui.web.ActivityResultListener;

/** selectRoles: the user picks roles of the company (several when isMulti); the page gets their ids. */
public class SelectRolesOperation extends BaseOperation implements ActivityResultListener {

    public SelectRolesOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void handle(JsRequest request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        response.setAsync(true);
        final Intent intent = new Intent(activity, RoleGroupsMainActivity.class);
        // Multiple choice is on unless isMulti is explicitly false.
        intent.putExtra("is_multiple_choice", params == null || params.optBoolean("isMulti", true));
        // This extra asks the role picker to return role ids to this bridge call.
        intent.putExtra("intent_is_select_roles_js", true);
        // Both the start here and the check below use SELECT_PERSONS_IN_ROLE, so they must stay
        // the same code.
        runOnMainThread(() -> activity.startActivityForResult(intent, RequestCodes.SELECT_PERSONS_IN_ROLE));
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RequestCodes.SELECT_PERSONS_IN_ROLE) {
            return false;
        }
        // A canceled result, missing data or a missing list all give null, which is reported as a
        // user cancel.
        ArrayList<String> roleIds = resultCode == Activity.RESULT_OK && data != null
                ? data.getStringArrayListExtra("intent_selected_role_ids") : null;
        if (roleIds == null) {
            resultSender.fail(ResourceUtils.getString(R.string.user_cancel));
            return true;
        }
        try {
            // The list of strings is wrapped as a JSON array, so an empty selection succeeds with
            // [].
            resultSender.success(new JSONObject().put("roleIds", new JSONArray(roleIds)));
        } catch (Exception e) {
            resultSender.fail(e.getMessage());
        }
        // Returns true for this request code, so no other listener handles the result.
        return true;
    }
}
