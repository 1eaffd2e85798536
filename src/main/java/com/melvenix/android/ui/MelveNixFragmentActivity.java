package com.melvenix.android.ui;

import androidx.annotation.NonNull;

import permission.PermissionCallback;
import permission.PermissionConstants;
import permission.PermissionUtils;

/**
 * Base of the app's full-screen activities that do not swipe back. It can ask for the storage
 * permissions and tell a callback the outcome.
 */
public class MelveNixFragmentActivity extends KDBaseFragmentActivity {
    private static final int REQUEST_STORAGE = 0x5701;

    private PermissionCallback storageCallback;
    private PermissionCallback permissionCallback;
    private int permissionRequest = -1;

    public void requestStoragePermissions(PermissionCallback callback) {
        storageCallback = callback;
        PermissionUtils.requestPermissions(this, REQUEST_STORAGE, PermissionConstants.STORAGE);
    }

    /**
     * Asks for the permissions and tells the callback the outcome under callbackId; when all are
     * already held it is told at once.
     */
    public void requestPermission(int callbackId, PermissionCallback callback, String... permissions) {
        if (PermissionUtils.hasPermissions(this, permissions)) {
            callback.onPermissionsGranted(callbackId, new java.util.ArrayList<>(java.util.Arrays.asList(permissions)));
            return;
        }
        permissionCallback = callback;
        permissionRequest = callbackId;
        PermissionUtils.requestPermissions(this, callbackId, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE && storageCallback != null) {
            PermissionCallback callback = storageCallback;
            storageCallback = null;
            PermissionUtils.handleResult(requestCode, permissions, grantResults, callback);
        } else if (requestCode == permissionRequest && permissionCallback != null) {
            PermissionCallback callback = permissionCallback;
            permissionCallback = null;
            permissionRequest = -1;
            PermissionUtils.handleResult(requestCode, permissions, grantResults, callback);
        }
    }
}
