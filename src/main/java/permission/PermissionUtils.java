/*
 * Wraps the runtime-permission calls of ContextCompat and ActivityCompat. The has and check
 * methods ask the system about each permission at the moment of the call. The request methods
 * start the system request, whose answer comes back to the activity's onRequestPermissionsResult.
 * handleResult turns that answer into one PermissionCallback call. Several public methods are
 * plain aliases of another that differ only in name, and the three dialog methods all show the
 * same one-button dialog.
 */
package permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks and requests runtime permissions, and turns a request's result into one
 * {@link PermissionCallback} call.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first permission that is not granted; with no permissions passed the loop never
     * runs and the result is true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermission(Context context, String... permissions) {
        return hasPermissions(context, permissions);
    }

    /**
     * Returns at once; the user's answer reaches the activity later, where
     * handleRequestPermissionsResult or handleResult turns it into a callback.
     */
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermission(Activity activity, int requestCode, String permission) {
        requestPermissions(activity, requestCode, permission);
    }

    public static void request(Activity activity, int requestCode, String... permissions) {
        requestPermissions(activity, requestCode, permissions);
    }

    /**
     * Calls onPermissionsGranted with all permissions when every one was granted, otherwise
     * onPermissionsDenied with the refused ones.
     */
    public static void handleResult(int requestCode, String[] permissions, int[] grantResults,
                                    PermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        // A permission with no matching grant result counts as refused: for permissions {A, B} and
        // grantResults {PERMISSION_GRANTED}, B goes into denied.
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty permissions array has nothing refused but still goes to onPermissionsDenied,
        // with an empty list.
        if (denied.isEmpty() && permissions.length > 0) {
            // Arrays.asList gives a fixed-size view backed by the array, so it is copied into an
            // ArrayList that the callback may change.
            callback.onPermissionsGranted(requestCode, new ArrayList<>(Arrays.asList(permissions)));
        } else {
            callback.onPermissionsDenied(requestCode, denied);
        }
    }

    public static void handleRequestPermissionsResult(Activity activity, int requestCode,
                                                      String[] permissions, int[] grantResults,
                                                      PermissionCallback callback) {
        handleResult(requestCode, permissions, grantResults, callback);
    }

    /** Tells the user a permission is missing; the button calls listener. */
    public static void showDeniedDialog(Activity activity, DialogInterface.OnClickListener listener,
                                        String message) {
        // listener is attached only to the OK button, so a dialog cancelled with the back key does
        // not call it.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    public static void showDialog(Activity activity, DialogInterface.OnClickListener listener,
                                  String message) {
        showDeniedDialog(activity, listener, message);
    }

    public static void showPermissionDialog(Activity activity, DialogInterface.OnClickListener listener,
                                            String message) {
        showDeniedDialog(activity, listener, message);
    }
}
