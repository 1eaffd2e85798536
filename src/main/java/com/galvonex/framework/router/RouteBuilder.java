/*
 * Collects the path, intent flags and extras of one navigation and runs it. navigateWithTag
 * registers the callback with CallbackCenter, finds the route item through Router2, and lets the
 * shared interceptor stop, observe or take over the request. When nothing handles the request, it
 * removes the callback and reports failure through it.
 */
package com.galvonex.framework.router;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import route.RouteInterceptor;
import route.RouteItem;

public class RouteBuilder {
    private Context context;
    private String path;
    private int flags;
    private Bundle extras;


    RouteBuilder(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    public RouteBuilder addFlags(int flags) {
        // Flags accumulate: addFlags(A) followed by addFlags(B) leaves A|B.
        this.flags |= flags;
        return this;
    }

    public boolean navigate() {
        return navigateWithTag(null, null);
    }


    public boolean navigateWithCallback(route.RouteCallback callback) {
        return navigateWithTag(callback, null);
    }

    public boolean navigateWithTag(route.RouteCallback callback, @Nullable Object tag) {
        RouteItem routeItem = Router2.findRouteItem(path);
        // Registered before the route is checked, so the id can be handed to the interceptor and
        // to the target. This call can throw for a destroyed activity, and with a null callback
        // the id is null.
        String callbackId = CallbackCenter.registerCallback(context, callback, tag);
        String path = this.path;
        RouteInterceptor interceptor = Router2.getInterceptor();
        boolean handled = false;
        if (routeItem != null) {
            boolean proceed = true;
            if (interceptor != null) {
                // An interceptor that returns true from onBeforeNavigate stops navigation. The
                // request still counts as handled, so the callback stays registered and no failure
                // is reported.
                proceed = !interceptor.onBeforeNavigate(context, path, extras, null, callbackId);
            }

            if (proceed) {
                routeItem.navigate(context, path, flags, extras, callbackId);
                if (interceptor != null) {
                    interceptor.onAfterNavigate(context, path, extras, null, callbackId);
                }
            }
            handled = true;
        } else if (interceptor != null) {
            // Without a route item the interceptor decides; with no interceptor set, the request
            // is unhandled.
            handled = interceptor.onRouteMissing(context, path, extras, callbackId);
        }

        if (handled) {
            return true;
        } else {
            // On failure the callback is first taken back out, then told false with a message
            // naming the path.
            CallbackCenter.removeCallback(callbackId);
            if (callback != null) {
                callback.onResult(false, "No route item for path:" + this.path);
            }
            return false;
        }
    }

    public RouteBuilder with(Bundle extras) {
        return withExtras(extras);
    }

    public RouteBuilder withExtras(Bundle extras) {
        // Replaces any earlier bundle rather than merging with it.
        this.extras = extras;
        return this;
    }
}
