/*
 * Lets a web page pick an arbitrary location. execute forwards the page's navTitle, btnTitle and
 * offset to the map screen opened by IntentLauncher.openSignPointMap. onActivityResult then turns
 * the returned CheckPointInfo into a JSON reply through ResultSender. The two methods share no
 * fields; only the request code SELECT_ANY_LOCATION links the launch to its result.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvonex.checkin.domain.CheckPointInfo;

import jsbridge.JsRequest;
import jsbridge.JsResponse;
import app.util.IntentLauncher;
import ui.web.ActivityResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择任意位置
 *
 */
public class SelectAnyLocationOperation extends ActivityBridgeOperation implements ActivityResultListener {

    public SelectAnyLocationOperation(Activity activity, Object... params) {
        super(activity, params);
    }


    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        JSONObject data = request.getParams();
        response.setAsync(true);
        // Missing params leave empty titles and offset 0, and optString and optInt give the same
        // defaults for absent keys.
        String navTitle = "";
        String btnTitle = "";
        int offset = 0;
        if (data != null) {
            navTitle = data.optString("navTitle");
            btnTitle = data.optString("btnTitle");
            offset = data.optInt("offset");
        }
        Bundle params = new Bundle();
        params.putString("navTitle", navTitle);
        params.putString("btnTitle", btnTitle);
        params.putInt("offset", offset);
        //标识是从js发起的 1
        params.putInt("from_operation", 1);

        // The reply is deferred by setAsync(true) above. It is sent later from onActivityResult
        // when the screen returns with this request code.
        IntentLauncher.openSignPointMap(activity, params, "fromAdd", null, RequestCodes.SELECT_ANY_LOCATION);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result carrying any other request code also sends a failure reply and returns false.
        if (requestCode != RequestCodes.SELECT_ANY_LOCATION) {
            ResultSender.setSuccess(false);
            ResultSender.setData(null);
            ResultSender.send();
            return false;
        }

        // Success needs the setcheckpointinfokey extra holding a CheckPointInfo. A missing intent,
        // a missing key or a null value each end in a failure reply.
        if (data != null && data.hasExtra("setcheckpointinfokey")) {
            CheckPointInfo pointInfo = (CheckPointInfo) data.getExtras().getSerializable("setcheckpointinfokey");
            if (pointInfo == null) {
                ResultSender.setSuccess(false);
                ResultSender.setData(null);
                ResultSender.send();
                return false;
            }

            JSONObject json = new JSONObject();
            try {
                json.put("address", pointInfo.positionName);
                json.put("addressDetail", pointInfo.address);
                json.put("lng", pointInfo.lng);
                json.put("lat", pointInfo.lat);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 告诉js正确的地址
            ResultSender.setSuccess(true);
            ResultSender.setData(json);
            ResultSender.send();

            // true is returned only on this path, after the location has been sent.
            return true;
        } else {
            ResultSender.setSuccess(false);
            ResultSender.setData(null);
            ResultSender.send();
        }
        return false;
    }
}
