package bridge;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.didi.drouter.annotation.Router;

import route.RouteItem;

/**
 * Base of the route handlers for native APIs (@Router uri "gardavex://&lt;group&gt;/api/&lt;api&gt;"): a
 * request names the API in its last path segment; its query parameters and extras are the
 * parameters. Subclasses answer each API in dispatch.
 */
public abstract class ApiHandlerBase implements RouteItem {
    private Context context;

    public abstract void dispatch(RouteApiCall operation, RouteApiResult callback);

    /** The context the request came from. */
    public Context getContext() {
        return context;
    }

    @Override
    public boolean matches(String path) {
        Router router = getClass().getAnnotation(Router.class);
        if (router == null || path == null) {
            return false;
        }
        String uri = router.uri();
        int api = uri.indexOf('<');
        return api > 0 && path.startsWith(uri.substring(0, api));
    }

    @Override
    public void navigate(Context context, String path, int flags, Bundle extras, String callbackId) {
        this.context = context;
        Uri uri = Uri.parse(path);
        Bundle params = new Bundle();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.putString(name, uri.getQueryParameter(name));
            }
        }
        if (extras != null) {
            params.putAll(extras);
        }
        dispatch(new RouteApiCall(uri.getLastPathSegment(), params), new RouteApiResult(callbackId));
    }
}
