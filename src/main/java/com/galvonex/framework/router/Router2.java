package com.galvonex.framework.router;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import route.RouteInterceptor;
import route.RouteItem;

/**
 * Static route table and entry points for navigation and for delivering results back to registered
 * callbacks.
 */
public class Router2 {
    private static List<RouteItem> routeItems = new ArrayList<>();

    private static volatile boolean initialized = false;


    public static RouteItem findRouteItem(String path) {
        // Walks from the end, so a later-added item wins over an earlier one that matches the same
        // path.
        ListIterator<RouteItem> iterator = routeItems.listIterator(routeItems.size());
        while (iterator.hasPrevious()) {
            RouteItem item = iterator.previous();
            if (item.matches(path)) {
                return item;
            }
        }
        return null;
    }

    private static RouteInterceptor interceptor;

    /**
     * Only the first call with a non-null context does anything. An interceptor set after that
     * call is never passed to init here.
     */
    public static void init(Context context) {
        if (context != null && !initialized) {
            Context appContext = context.getApplicationContext();
            // The flag is set before the interceptor runs, so a nested init call returns
            // immediately.
            initialized = true;
            if (interceptor != null) {
                interceptor.init(appContext);
            }
        }
    }

    public static void notifyResult(String callbackId, String result) {
        // Removing before invoking means each callback fires at most once. A null or unknown id
        // does nothing.
        route.RouteCallback callback = CallbackCenter.removeCallback(callbackId);
        if (callback != null) {
            callback.onResult(true, result);
        }
    }

    public static <CallbackData> void notifyResultWithData(boolean success, String callbackId, CallbackData result) {
        route.RouteCallback callback = CallbackCenter.removeCallback(callbackId);
        if (callback != null) {
            if (callback instanceof route.RouteCallbackWithData) {
                route.RouteCallbackWithData callbackWithData = (route.RouteCallbackWithData) callback;
                // beforeResult always runs before onDataResult.
                callbackWithData.beforeResult();
                callbackWithData.onDataResult(success, result);
            } else {
                callback.onResult(true, result);
            }
        }
    }

    public static <CallbackData> void notifyResultFromIntent(Intent intent, CallbackData result) {
        // A missing "callback_id" extra gives null, so nothing is notified.
        String callbackId = intent.getStringExtra("callback_id");
        notifyResultWithData(true, callbackId, result);
    }

    public static RouteBuilder createRequest(Context context, String path) {
        init(context);
        return new RouteBuilder(context, path);
    }

    public static void addRouteItem(RouteItem routeItem) {
        if (routeItem != null) {
            routeItems.add(routeItem);
        }
    }

    /**
     * The callback is taken out of the registry, so a later notify with the same id reaches
     * nothing.
     */
    public static route.RouteCallback takeCallback(String cb) {
        return CallbackCenter.removeCallback(cb);
    }

    public static RouteInterceptor getInterceptor() {
        return interceptor;
    }

    public static void setInterceptor(RouteInterceptor interceptor) {
        Router2.interceptor = interceptor;
    }

}
