/*
 * Asks a SchemeChecker registered with this operation whether the scheme in the request is
 * accepted, and replies with success or with an empty error message.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import jsbridge.JsRequest;
import jsbridge.JsResponse;

public class SchemeCheckOperation extends BaseOperation {
    /**
     * Found through getHandler among the operation's params; check returns true to accept a
     * scheme.
     */
    public interface SchemeChecker{
        boolean check(String scheme);
    }

    public SchemeCheckOperation(Activity activity, Object... params) {
        super(activity, params);
    }

    @Override
    public void handle(final JsRequest request, final JsResponse response) throws Exception {
        JSONObject param = request.getParams();
        // When params are null, or no checker is registered, handle returns without marking the
        // response async and without sending a reply.
        if (param == null) {
            return;
        }
        final SchemeChecker checker = (SchemeChecker) getHandler(SchemeChecker.class);
        if(checker != null){
            response.setAsync(true);
            post(new Runnable() {
                @Override
                public void run() {
                    JSONObject param = request.getParams();
                    String scheme = null;
                    try{
                       scheme = param.getString("scheme");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // true sends success with no data, and false sends an error with an empty
                    // message.
                    if(checker.check(scheme)){
                        response.sendSuccess(null);
                    }else{
                        response.sendError("");
                    }
                }
            });
        }
    }
}
