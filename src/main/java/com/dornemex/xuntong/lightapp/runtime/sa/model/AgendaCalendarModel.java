/*
 * Process-wide singleton that checks a set of runtime permissions and, when any is missing, asks
 * the system and keeps the callback by request code until the host forwards the result. A
 * non-activity context cannot ask, so it is denied at once; a second request with the same code
 * replaces the first callback.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.model;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions for the light-app features (calendar, camera, storage): held ones answer at
 * once; otherwise the system is asked and the answer arrives through the host activity's
 * onRequestPermissionsResult, which the host forwards here.
 */
public final class AgendaCalendarModel {

    /** The outcome of one request. */
    public interface PermissionCallback {
        void onSuccess();

        void onDenied();
    }

    private static final AgendaCalendarModel INSTANCE = new AgendaCalendarModel();

    private final SparseArray<PermissionCallback> pending = new SparseArray<>();

    private AgendaCalendarModel() {
    }

    public static AgendaCalendarModel getInstance() {
        return INSTANCE;
    }

    public void requestPermissions(Context context, int requestCode, PermissionCallback callback, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // Every permission must be granted; with no permissions at all granted stays true and
            // onSuccess runs.
            granted &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onSuccess();
        } else if (context instanceof Activity) {
            pending.put(requestCode, callback);
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        } else {
            callback.onDenied();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending.get(requestCode);
        if (callback == null) {
            return;
        }
        // Removed before calling back so a result for the code is delivered once.
        pending.remove(requestCode);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied();
                return;
            }
        }
        // An empty grantResults, as when the request is interrupted, counts as denied; results
        // {GRANTED, DENIED} deny at the second entry.
        if (grantResults.length > 0) {
            callback.onSuccess();
        } else {
            callback.onDenied();
        }
    }
}
