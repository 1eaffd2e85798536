/*
 * Returns the device's current location to a web page. handle reads enableHighAccuracy,
 * enableOffline and maprestVerify, with defaults of true, false and true. It marks the response
 * async and starts a GetNearAddressManager request on the UI thread. The callback replies with the
 * first nearby address or with the single located point, converted by
 * YZJLocation.kdLocationToJson. Warnings, errors, empty results and JSON failures all reply with
 * the same js_bridge_11 message. The operation also declares the location permissions it needs.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;

import com.HBIS.yzj.R;
import com.galvonex.checkin.location.GetNearAddressManager;
import com.galvonex.checkin.location.NearAddressCallback;
import com.galvonex.location.data.YZJLocation;
import app.util.ActivityUtils;
import app.util.ResourceUtils;
import jsapi.PermissionAware;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import log.Logger;
import permission.PermissionConstants;
import ui.web.ActivityResultListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationOperation extends BaseOperation implements ActivityResultListener, PermissionAware {
    private static final String LOG_TAG = "w0";

    /* package */ LocationOperation(Activity activity) {
        super(activity);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Consumes no activity results.
        return false;
    }

    /**
     * The isHttp flag passed in is always !offlineEnabled, so offline-enabled requests serialise
     * with isHttp false.
     */
    private void replyLocation(YZJLocation location, JsResponse response, boolean isHttp) {

        if (location != null) {
            try {
                JSONObject result = YZJLocation.kdLocationToJson(location, isHttp);
                response.setData(result);
                response.send();
            } catch (JSONException e) {
                response.setSuccess(false);
                response.setMessage(ResourceUtils.getString(R.string.js_bridge_11));
                response.send();
            }
        } else {
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_11));
            response.send();
        }
    }

    private void requestLocation(final JsResponse response, final boolean offlineEnabled,
                                 boolean enableHighAccuracy, boolean mapRestVerify) {
        new GetNearAddressManager(activity, new NearAddressCallback() {
            @Override
            public void onWarning(int code, String msg, int requestId) {
                response.setSuccess(false);
                response.setMessage(ResourceUtils.getString(R.string.js_bridge_11));
                response.send();
            }

            @Override
            public void onNearListResult(int code, List<YZJLocation> beans, int requestId) {
                // Results that arrive after the activity is dead are dropped, and no reply is
                // sent.
                if (ActivityUtils.isActivityDead(activity))
                    return;
                if (beans != null && !beans.isEmpty()) {
                    // Only the first entry of the nearby list is returned.
                    YZJLocation bean = beans.get(0);
                    replyLocation(bean, response, !offlineEnabled);
                } else {
                    response.setSuccess(false);
                    response.setMessage(ResourceUtils.getString(R.string.js_bridge_11));
                    response.send();
                }
            }

            @Override
            public void onLocationResult(YZJLocation location, int requestId) {
                if (ActivityUtils.isActivityDead(activity))
                    return;
                replyLocation(location, response, !offlineEnabled);
            }

            @Override
            public void onError(int code, String msg, int requestId) {//定位失败
                response.setSuccess(false);
                response.setMessage(ResourceUtils.getString(R.string.js_bridge_11));
                response.send();
            }
        }, 500).setLocationOptions(enableHighAccuracy,offlineEnabled,mapRestVerify,false)
        .setThirdLocType(1).requestLocation();

    }

    @Override
    public String[] requestPermission() {
        // Tells the bridge which permissions to request before this operation runs.
        return PermissionConstants.LOCATION;
    }

    @Override
    public boolean onPermissionResult(String[] permissions) {
        return false;
    }

    @Override
    public void handle(JsRequest request, final JsResponse response) throws Exception {
        response.setAsync(true);
        final JSONObject params = request.getParams();

        final boolean enableHighAccuracy;
        final boolean offlineEnabled;
        final boolean mapRestVerify;
        if (params != null) {
            enableHighAccuracy = params.optBoolean("enableHighAccuracy", true);
            offlineEnabled = params.optBoolean("enableOffline", false);
            mapRestVerify = params.optBoolean("maprestVerify", true);
            Logger.debug(LOG_TAG, "dispose: >>>  enableHighAccuracy =" + enableHighAccuracy + ",enableOffline =" + offlineEnabled);
        } else {
            enableHighAccuracy = true;
            offlineEnabled = false;
            mapRestVerify = true;
        }
        // The request is built on the UI thread, and the lambda captures the final option values.
        runOnUiThread(() -> requestLocation(response, offlineEnabled, enableHighAccuracy, mapRestVerify));
    }
}
