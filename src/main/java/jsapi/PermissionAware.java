package jsapi;

/** A bridge operation that needs runtime permissions before it runs. */
public interface PermissionAware {

    /** The permissions the operation needs. */
    String[] requestPermission();

    /**
     * Called with the permissions that are not granted; true lets the operation run anyway,
     * false ends the call with a failure.
     */
    boolean onPermissionResult(String[] denied);
}
