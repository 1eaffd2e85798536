/*
 * Contract for routing a URL with a Bundle from a context, with results reported to a
 * RouteCallback.
 */
package app.route;

import android.content.Context;
import android.os.Bundle;

public interface UrlRouter {

    boolean route(Context context, String url, Bundle bundle, RouteCallback callback);
}
