package com.galvonex.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import settings.SettingsStore;

/**
 * Keeps the device id: the system advertising id (OAID) where the device has one, else an id made
 * here. No OAID provider answers on this device, so the fetch reports failure and the made id is
 * used.
 */
final class DeviceIdHelper {
    private static final String KEY_DEVICE_ID = "device_id";

    interface OaidCallback {
        void onOaid(boolean success, String oaid);
    }

    private DeviceIdHelper() {
    }

    static boolean hasDeviceId(DeviceId deviceId) {
        return deviceId != null && !TextUtils.isEmpty(deviceId.getId());
    }

    /**
     * An OAID of zeros is what a device gives when the user turned ad tracking off.
     */
    static boolean isPlaceholderId(String oaid) {
        return oaid != null && oaid.replace("-", "").matches("0+");
    }

    static boolean isKnownOaidInfo(DeviceId deviceId) {
        return isPlaceholderId(deviceId.getId());
    }

    static DeviceId getDeviceInfo() {
        String id = SettingsStore.getInstance().getString(KEY_DEVICE_ID);
        return TextUtils.isEmpty(id) ? null : DeviceId.create(id);
    }

    static void saveDeviceId(String id) {
        SettingsStore.getInstance().putString(KEY_DEVICE_ID, id);
    }

    static String createAndStoreId() {
        String id = UUID.randomUUID().toString();
        saveDeviceId(id);
        return id;
    }

    static String cacheOaid(String oaid) {
        saveDeviceId(oaid);
        return oaid;
    }

    static void fetchOaid(Context context, OaidCallback callback) {
        callback.onOaid(false, null);
    }
}
