/*
 * Lets the script pick a location on a map screen and returns it as JSON. `handle` builds a
 * starting location from the given coordinates, or passes none when `isLocation` is set. It starts
 * the search screen for a result. `onActivityResult` turns an OK result into the location JSON and
 * any other result into a cancel failure. The operation also declares the location permission
 * group through `requestPermission`.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;

import com.HBIS.yzj.R;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.ui.activity.SearchLocationActivityV2;

import app.util.ResourceUtils;
import jsoperation.JsOperationInterface;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import org.json.JSONException;
import org.json.JSONObject;
import permission.PermissionConstants;
import ui.web.ActivityResultListener;

/**
 * <ul>
 * <li>@desc:选择自定义地址</li>
 * </ul>
 */

public class SelectLocationOperation extends BaseOperation implements ActivityResultListener,JsOperationInterface {
    public SelectLocationOperation(Activity context) {
        super(context);
    }

    @Override
    public void handle(final JsRequest request, final JsResponse response) throws Exception {
        JSONObject param = request.getParams();
        if (param == null) {
            response.setSuccess(false);
				response.setError(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        response.setAsync(true);

        // `optDouble` returns NaN for an absent or non-numeric key, so a missing coordinate
        // reaches the location as NaN.
        double latitude = param.optDouble("latitude");
        double longitude = param.optDouble("longitude");
        boolean isLocation = param.optBoolean("isLocation");
        boolean isFullMap = param.optBoolean("isFullMap");

        YZJLocation location=new YZJLocation();
        location.setLatitude(latitude);
        location.setLongitude(longitude);

        // When `isLocation` is true, null is passed instead of the built location, so the given
        // coordinates are not used.
        Intent intent = SearchLocationActivityV2.createIntent(activity, isLocation?null:location,isFullMap);
        activity.startActivityForResult(intent, RequestCodes.ACTIVITY_REQUEST_CODE_SELECT_LOCATION);

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is checked before the request code, so a non-OK result for any request
        // code sends the cancel failure here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RequestCodes.ACTIVITY_REQUEST_CODE_SELECT_LOCATION) {
                // An OK result with no intent data sends no reply.
                if (data != null) {
                    handleLocationResult(resultCode, data);
                }
            }
        }else {
            resultSender.setFailMessage(ResourceUtils.getString(R.string.user_cancel));
            resultSender.send();
        }
        return false;
    }

    private void handleLocationResult(int requestCode, Intent data) {
        // A result without `location_data` is answered with the same user-cancel message as a
        // cancelled screen.
        YZJLocation location = (YZJLocation) data.getSerializableExtra("location_data");
        if (location != null) {
            try {
                // `kdLocationToJson` can throw JSONException; its message becomes the failure
                // text.
                JSONObject json = YZJLocation.kdLocationToJson(location);
                resultSender.setData(json);
                resultSender.setSuccess(true);
                resultSender.send();
            } catch (JSONException e) {
                resultSender.setFailMessage(e.getMessage());
                resultSender.send();
            }
        } else {
            resultSender.setFailMessage(ResourceUtils.getString(R.string.user_cancel));
            resultSender.send();
        }
    }

    @Override
    public String[] requestPermission() {
        // The permissions requested for this operation are the shared location group constant.
        return PermissionConstants.LOCATION;
    }

    @Override
    public boolean onPermissionDenied(String[] permissions) {
        // Returns false for any denied permissions.
        return false;
    }
}
