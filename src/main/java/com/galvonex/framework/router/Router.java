package com.galvonex.framework.router;

import android.content.Context;

/**
 * Shorter entry to Router2: a request for a path of the route table.
 */
public final class Router {

    private Router() {
    }

    public static RouteBuilder build(Context context, String path) {
        return Router2.build(context, path);
    }
}
