package localfunc;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Runs an app function a link or page names ("local" links): the local functions of
 * app.links.SchemeRouter.
 */
public final class LocalFunctionDispatcher {

    private LocalFunctionDispatcher() {
    }

    public static boolean dispatch(Activity activity, String name, JSONObject params) {
        return app.links.SchemeRouter.routeScheme(activity, name, params);
    }
}
