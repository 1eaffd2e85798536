package com.galvonex.router;

import android.content.Context;

/**
 * Views that plug-in modules publish by path (such as the cast button, "/cast/view/icon"), for the
 * pages that show them. No module of this build publishes a view, so each request is answered
 * with the error and the page keeps its layout without it.
 */
public final class ViewRouter {

    private ViewRouter() {
    }

    public static void loadView(Context context, String path, ViewRouteResult callback) {
        callback.showError("no view published for " + path);
    }
}
