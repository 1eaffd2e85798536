package route;

import android.content.Context;
import android.os.Bundle;

/**
 * Hooks around Router2's navigation: set once with Router2.setInterceptor.
 */
public interface RouteInterceptor {

    void init(Context appContext);

    /**
     * Returns true when the interceptor takes the navigation over, so the route item is not
     * called.
     */
    boolean onBeforeNavigate(Context context, String path, Bundle extras, Object tag, String callbackId);

    void onAfterNavigate(Context context, String path, Bundle extras, Object tag, String callbackId);

    /**
     * Called when no route item matches; returns true when the interceptor handled the path.
     */
    boolean onRouteMissing(Context context, String path, Bundle extras, String callbackId);
}
