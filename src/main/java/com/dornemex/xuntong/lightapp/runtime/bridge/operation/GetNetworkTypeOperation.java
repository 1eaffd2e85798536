/*
 * Reads the active network from ConnectivityManager and answers with one string under
 * "network_type".
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

import jsbridge.JsRequest;
import jsbridge.JsResponse;

/** getNetworkType: "wifi", "2g", "3g", "4g", "5g", "unknown", or "none" without a connection. */
public class GetNetworkTypeOperation extends BaseOperation {

    public GetNetworkTypeOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        // The result is always an object with the single key "network_type".
        response.setData(new JSONObject().put("network_type", networkType()));
    }

    @SuppressWarnings("deprecation")
    private String networkType() {
        // A missing ConnectivityManager, no active network and a network that is not connected all
        // give "none".
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Wi-Fi is checked before the mobile subtype, so a Wi-Fi network never reaches the switch.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // The mobile subtype picks the generation. For example, NETWORK_TYPE_HSPAP gives "3g" and
        // NETWORK_TYPE_LTE gives "4g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            // Any subtype not listed above gives "unknown".
            default:
                return "unknown";
        }
    }
}
