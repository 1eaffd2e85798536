/*
 * Answers with the signed-in user's profile, read from Me.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.dornemex.eas.eclite.model.Me;

import org.json.JSONObject;

import jsbridge.JsRequest;
import jsbridge.JsResponse;

/** getPersonInfo: the signed-in user as pages know them. */
public class GetPersonInfoOperation extends BaseOperation {

    public GetPersonInfoOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        Me me = Me.get();
        // Several keys come from differently named fields: photoUrl from open_photoUrl, eid from
        // open_eid and companyName from open_companyName. A null field leaves its key out.
        response.setData(new JSONObject()
                .put("openId", me.openId)
                .put("name", me.name)
                .put("photoUrl", me.open_photoUrl)
                .put("eid", me.open_eid)
                .put("oId", me.oId)
                .put("jobNo", me.jobNo)
                .put("jobTitle", me.jobTitle)
                .put("department", me.department)
                .put("orgId", me.orgId)
                .put("companyName", me.open_companyName));
    }
}
