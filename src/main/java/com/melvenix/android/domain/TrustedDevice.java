/*
 * Parses the server's JSON array of trusted devices into TrustedDevice objects, one for each
 * object entry.
 */
package com.melvenix.android.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A device the account trusts for login without a code.
 */
public class TrustedDevice {
    public String deviceId;
    public String deviceName;
    public String lastLoginTime;

    /**
     * A null array gives an empty list, never null. Entries that are not JSON objects are skipped,
     * so the list can be shorter than the array. Missing keys become empty strings through
     * optString rather than null.
     */
    public static List<TrustedDevice> getTrustDevices(JSONArray array) {
        List<TrustedDevice> devices = new ArrayList<>();
        if (array == null) {
            return devices;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                TrustedDevice device = new TrustedDevice();
                device.deviceId = json.optString("deviceId");
                device.deviceName = json.optString("deviceName");
                device.lastLoginTime = json.optString("lastLoginTime");
                devices.add(device);
            }
        }
        return devices;
    }
}
