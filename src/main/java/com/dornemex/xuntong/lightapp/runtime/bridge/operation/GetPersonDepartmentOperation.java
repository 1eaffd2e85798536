/*
 * Answers with the signed-in user's orgId and department, taken from Me.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.dornemex.eas.eclite.model.Me;

import org.json.JSONObject;

import jsbridge.JsRequest;
import jsbridge.JsResponse;

/** getPersonDepartment: the signed-in user's department. */
public class GetPersonDepartmentOperation extends BaseOperation {

    public GetPersonDepartmentOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        Me me = Me.get();
        // The values are copied as they are; JSONObject.put drops a key whose value is null.
        response.setData(new JSONObject().put("orgId", me.orgId).put("department", me.department));
    }
}
