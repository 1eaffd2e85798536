/*
 * Starts continuous location for a page and streams each fix back on the same JS callback, which
 * stays open because the response is async and keeps its callback; StopLocationOperation ends the
 * session through the shared TAG.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.location.data.config.LocationConfig;
import com.galvonex.location.listener.ContinuousLocationListener;

import org.json.JSONException;

import app.util.ResourceUtils;
import jsapi.PermissionAware;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import location.LocationManager;
import permission.PermissionConstants;

/**
 * startLocation: continuous location for the page; every fix is sent on the page's callback
 * until stopLocation (or the page closes).
 */
public class StartLocationOperation extends BaseOperation implements PermissionAware {
    /**
     * Session key both start and stop pass to LocationManager, so they address the same continuous
     * session.
     */
    static final String TAG = "JSContinuousLocation";

    public StartLocationOperation(Activity activity) {
        super(activity);
    }

    @Override
    public String[] requestPermission() {
        return PermissionConstants.LOCATION;
    }

    @Override
    public boolean onPermissionResult(String[] denied) {
        return false;
    }

    @Override
    public void handle(JsRequest request, final JsResponse response) throws Exception {
        // Async stops the bridge from answering when handle returns; keepCallback lets notifyData
        // reuse the one callback for every fix.
        response.setAsync(true);
        response.setKeepCallback(true);
        runOnUiThread(() -> LocationManager.getInstance().startContinuousLocation(TAG,
                LocationConfig.getDefaultContinuous(), new ContinuousLocationListener() {
                    @Override
                    public void onReceivedContinuousLocation(int locType, LocationConfig config, YZJLocation location) {
                        try {
                            // Each fix is converted to JSON and pushed as data without closing the
                            // callback.
                            response.notifyData(YZJLocation.kdLocationToJson(location, true));
                        } catch (JSONException e) {
                            // A fix that cannot be turned into JSON is answered with the
                            // exception's message instead of the data.
                            response.replyFail(e.getMessage(), true);
                        }
                    }

                    @Override
                    public void onError(int locType, LocationConfig config, int errorCode, String errorInfo) {
                        response.setErrorCode(errorCode);
                        // The location SDK's error code goes to the page with a generic location
                        // error text.
                        response.replyFail(ResourceUtils.getString(R.string.js_bridge_11), true);
                    }
                }));
    }
}
