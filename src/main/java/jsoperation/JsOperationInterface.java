package jsoperation;

/** A bridge operation that needs runtime permissions before it runs. */
public interface JsOperationInterface {

    /** The permissions the operation needs. */
    String[] requestPermission();

    /**
     * Called with the permissions that are not granted; true lets the operation run anyway,
     * false ends the call with a failure.
     */
    default boolean onPermissionDenied(String[] denied) {
        return handlePermissionDenied(denied);
    }

    /** The same question under the name some operations answer it. */
    default boolean handlePermissionDenied(String[] denied) {
        return false;
    }

    /** Whether a reason should be shown before asking again; the bridge asks without one. */
    default boolean needsRationale(String[] grantedPermissions) {
        return false;
    }
}
