/*
 * Opens organisation management by routing the "orgManagement" scheme on the main thread.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import app.links.SchemeRouter;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/** orgManage: opens the organisation management of the company (for its admins). */
public class OrgManageOperation extends BaseOperation {

    public OrgManageOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        // The request params are passed to the router unchanged.
        runOnMainThread(() -> SchemeRouter.routeScheme(activity, "orgManagement", request.getParams()));
    }
}
