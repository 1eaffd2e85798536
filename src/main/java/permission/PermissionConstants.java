package permission;

import android.Manifest;

/**
 * Permission groups the app asks for together.
 */
public final class PermissionConstants {

    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /** What the app asks for at start and for web file access: storage. */
    public static final String[] PERMISSIONS = STORAGE;

    private PermissionConstants() {
    }
}
