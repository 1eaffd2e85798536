/*
 * Ends the continuous location a page started, by stopping on the UI thread the LocationManager
 * session keyed by StartLocationOperation's TAG.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import jsbridge.JsRequest;
import jsbridge.JsResponse;
import location.LocationManager;

/** stopLocation: ends the page's continuous location. */
public class StopLocationOperation extends BaseOperation {

    public StopLocationOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        runOnUiThread(() -> LocationManager.getInstance().stopContinuousLocation(StartLocationOperation.TAG));
    }
}
