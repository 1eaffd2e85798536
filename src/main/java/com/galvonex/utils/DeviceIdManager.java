/*
 * Keeps one process-wide device id, read first from memory, then from storage through
 * DeviceIdHelper, and created only when neither has one. When nothing is stored, initDeviceId
 * creates and stores a generated id at once, then asks for an OAID asynchronously. onOaidFetched
 * swaps in the cached OAID if it is valid, and otherwise keeps or creates a generated id.
 * refreshDeviceId discards a current id that DeviceIdHelper flags with isKnownOaidInfo and runs
 * initialization again.
 */
package com.galvonex.utils;

import app.util.ResourceUtils;
import app.util.StringUtils3;
import log.Logger;

public final class DeviceIdManager {
    private static final String TAG_DEVICE_ID = "deviceId";

    private DeviceId deviceId;

    // 单例模式
    private static volatile DeviceIdManager instance;

    public static DeviceIdManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each building one, and the volatile field makes the
        // finished object visible to other threads.
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    private DeviceIdManager() {
    }

    /**
     * 回调监听
     */
    public interface DeviceIdCallback {
        void onDeviceId(String deviceId);
    }

    private void onOaidFetched(boolean suc, String oaid) {
        Logger.info(TAG_DEVICE_ID, "init DeviceIdTool.fetchDeviceOAID done, success = " + suc + ", oaid = " + oaid);
        // A failed fetch, an empty value or a placeholder id is treated as no OAID. Under the same
        // lock as initDeviceId, an existing id is kept; only if there is none is a generated one
        // created and stored.
        if (!suc || StringUtils3.isEmpty(oaid) || DeviceIdHelper.isPlaceholderId(oaid)) {
            synchronized (this) {
                if (!DeviceIdHelper.hasDeviceId(deviceId)) {
                    Logger.info(TAG_DEVICE_ID, "init DeviceIdTool.fetchDeviceOAID done, oaid is invalid, generate yzjId");
                    String yzjId = DeviceIdHelper.createAndStoreId();
                    Logger.info(TAG_DEVICE_ID, "newDeviceId is: " + yzjId);
                    deviceId = DeviceId.create(yzjId);
                } else {
                    Logger.info(TAG_DEVICE_ID, "init DeviceIdTool.fetchDeviceOAID done, oaid is invalid, yzjId already gen");
                }
            }
        } else {
            String newOaid = DeviceIdHelper.cacheOaid(oaid);
            Logger.info(TAG_DEVICE_ID, "newOaid is: " + newOaid);
            deviceId = DeviceId.create(newOaid);
        }
    }

    /**
     * 刷新deviceId
     */
    public void refreshDeviceId(DeviceIdCallback callback) {
        // Does nothing, and does not call the callback, when there is no current id.
        if (DeviceIdHelper.hasDeviceId(deviceId)) {
            if (DeviceIdHelper.isKnownOaidInfo(deviceId)) {
                deviceId = null;
                DeviceIdHelper.saveDeviceId("");
                initDeviceId(callback);
                return;
            }
            if (callback != null) {
                callback.onDeviceId(deviceId.getId());
            }
        }
    }

    /**
     * 获取deviceId
     *
     * @param callback 异步回调监听
     * @return 返回deviceId
     */
    public String requestDeviceId(DeviceIdCallback callback) {
        Logger.debug(TAG_DEVICE_ID, "getDeviceId");
        // Read once into a local so the check and getId below use the same object, even if another
        // thread replaces the field.
        DeviceId current = deviceId;
        if (!DeviceIdHelper.hasDeviceId(current)) {
            DeviceId deviceIdFromSP = DeviceIdHelper.getDeviceInfo();
            if (DeviceIdHelper.hasDeviceId(deviceIdFromSP)) {
                deviceId = deviceIdFromSP;
                current = deviceIdFromSP;
            } else {
                // On this path the caller gets null. The callback fires only if initDeviceId finds
                // a stored id; when it has to generate one, the callback is not called.
                initDeviceId(callback);
                Logger.info(TAG_DEVICE_ID, "getDeviceId but deviceId is not OK, do init and return null");
                return null;
            }
        }
        String returnDeviceId = current.getId();
        if (callback != null) {
            callback.onDeviceId(returnDeviceId);
        }
        Logger.debug(TAG_DEVICE_ID, "getDeviceId return: " + returnDeviceId);
        return returnDeviceId;
    }


    /**
     * Locks on this, the same monitor that onOaidFetched uses for its fallback. A generated id is
     * stored and used at once, so requests made before the OAID arrives see it. The asynchronous
     * OAID result may replace it later.
     */
    public synchronized void initDeviceId(DeviceIdCallback callback) {
        Logger.info(TAG_DEVICE_ID, "init");
        DeviceId deviceIdFromSP = DeviceIdHelper.getDeviceInfo();
        if (DeviceIdHelper.hasDeviceId(deviceIdFromSP)) {
            Logger.info(TAG_DEVICE_ID, "deviceIdFromSP is OK: " + deviceIdFromSP.getId());
            deviceId = deviceIdFromSP;
            if (callback != null) {
                callback.onDeviceId(deviceIdFromSP.getId());
            }
        } else {
            Logger.info(TAG_DEVICE_ID, "no deviceId from SP");
            String yzjId = DeviceIdHelper.createAndStoreId();
            deviceId = DeviceId.create(yzjId);
            Logger.info(TAG_DEVICE_ID, "init DeviceIdTool.fetchDeviceOAID");
            DeviceIdHelper.fetchOaid(ResourceUtils.getAppContext(), this::onOaidFetched);
        }
    }


    public String getDeviceId() {
        // Same as requestDeviceId with no callback, so it can return null while no id exists yet.
        return requestDeviceId(null);
    }
}
