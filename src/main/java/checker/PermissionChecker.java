package checker;

import android.Manifest;
import android.app.Activity;

import callback.CheckCallback;
import permission.PermissionUtils;

/**
 * Checks the camera permission for a photo: 101 when it is held; otherwise it is asked for (the
 * user taps again once granted) and 100 is answered.
 */
public class PermissionChecker {

    public static void check(Activity activity, CheckCallback callback) {
        if (PermissionUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
            callback.onResult(101);
        } else {
            PermissionUtils.request(activity, 4097, new String[]{Manifest.permission.CAMERA});
            callback.onResult(100);
        }
    }
}
