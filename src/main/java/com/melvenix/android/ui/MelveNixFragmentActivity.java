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

    public void requestStoragePermissions(PermissionCallback callback) {
        storageCallback = callback;
        PermissionUtils.requestPermissions(this, REQUEST_STORAGE, PermissionConstants.STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE && storageCallback != null) {
            PermissionCallback callback = storageCallback;
            storageCallback = null;
            PermissionUtils.handleResult(requestCode, permissions, grantResults, callback);
        }
    }
}
