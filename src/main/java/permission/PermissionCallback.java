package permission;

import java.util.List;

/**
 * Result of a runtime permission request: exactly one of the two methods is called, with the
 * request code the request was made with.
 */
public interface PermissionCallback {

    /** Every requested permission is held. */
    void onPermissionsGranted(int requestCode, List<String> perms);

    /** At least one requested permission was refused; perms lists the refused ones. */
    void onPermissionsDenied(int requestCode, List<String> perms);
}
