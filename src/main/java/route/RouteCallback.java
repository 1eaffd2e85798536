package route;

/**
 * Answer to a routed page: success and the data the target handed back (or a message when no
 * route matched).
 */
public interface RouteCallback<T> {

    void onResult(boolean success, T data);
}
