/*
 * Opens the location display screen for a point sent by a bridge request, passing coordinates and
 * address text straight through.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;
import com.galvonex.checkin.activity.ChatShowLocationActivity;

import app.util.ResourceUtils;

import jsbridge.JsRequest;
import jsbridge.JsResponse;

import org.json.JSONObject;

public class OpenLocationOperation extends BaseOperation {

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        // Without parameters the response is marked failed and no screen opens.
        if (params == null) {
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        // optDouble yields NaN for a missing coordinate and optString yields an empty string for
        // missing text; the detail key is the lowercase "addressdetail".
        double latitude = params.optDouble("latitude");
        double longitude = params.optDouble("longitude");
        String address = params.optString("address");
        String addressDetail = params.optString("addressdetail");
        ChatShowLocationActivity.start(activity, latitude, longitude, address, addressDetail);
    }

    public OpenLocationOperation(Activity activity, Object... param) {
        super(activity, param);
    }
}
