/*
 * Passes a JS request's orientation string to an OrientationCallback supplied through the typed
 * base class, then replies with the request's callBackId.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

public class RotateUIOperation extends TypedBridgeOperation<RotateUIOperation.OrientationCallback> {

    @Override
    protected void handleResult(JsRequest request, JsResponse response, OrientationCallback result) {
        // Missing params set an error with analyse_params_error. Otherwise the raw orientation
        // value, or an empty string if it is absent, is passed on before the reply is sent.
        JSONObject requestJson = request.getParams();
        if (requestJson == null) {
            response.setSuccess(false);
            response.setError(ResourceUtils.getString(R.string.analyse_params_error));
            return;
        }
        result.onOrientation(requestJson.optString("orientation"));
        JSONObject responseJson = new JSONObject();
        try {
            responseJson.put("callBackId", request.getCallbackId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        response.setData(responseJson);
        response.send();
    }

    public RotateUIOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    protected Class<OrientationCallback> getResultClass() {
        return OrientationCallback.class;
    }

    @Override
    protected boolean keepsCallback() {
        return true;
    }

    /**
     * Receives the orientation value exactly as the page sent it; no check or mapping is applied.
     */
    public interface OrientationCallback {
        void onOrientation(String orientation);
    }
}
