/*
 * Reads the current Wi-Fi connection from WifiManager and answers with its ssid and bssid.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.json.JSONObject;

import jsbridge.JsRequest;
import jsbridge.JsResponse;

/** getWiFi: the Wi-Fi the device is connected to (ssid, bssid); fails without one. */
public class GetWiFiOperation extends BaseOperation {

    public GetWiFiOperation(Activity activity) {
        super(activity);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        // The WifiManager is taken from the application context, not from the activity.
        WifiManager manager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null || !manager.isWifiEnabled() ? null : manager.getConnectionInfo();
        // A network id of -1 means the device is not associated with any network, so the call
        // fails just as it does when Wi-Fi is disabled.
        if (info == null || info.getNetworkId() == -1) {
            response.setSuccess(false);
            response.setError("no wifi connected");
            return;
        }
        // Android reports an SSID in quotes, for example "\"Office\"". The quotes are stripped
        // here, so the page gets Office.
        response.setData(new JSONObject()
                .put("ssid", info.getSSID() == null ? "" : info.getSSID().replace("\"", ""))
                .put("bssid", info.getBSSID()));
    }
}
