/*
 * Static entry point of the router. It keeps the route table and a single interceptor, runs a
 * one-time init, and hands out RouteBuilder requests through several alias methods. Results come
 * back through notifyResult, notifyResultWithData or notifyResultFromIntent, using the callback id
 * the target was given; each of these removes the callback from CallbackCenter before calling it.
 * setInterceptor has to come before the first request for the interceptor's init to run.
 * getServices and getService look up implementations of an interface through ServiceLoader.
 */
package com.galvonex.framework.router;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.drouter.router.Result;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.Set;

import route.RouteInterceptor;
import route.RouteItem;

public class Router2 {
    /**
     * Appended in registration order. Lookups scan from the end, so an item added later wins over
     * an earlier item that matches the same path.
     */
    private static List<RouteItem> routeItems = new ArrayList<>();

    /**
     * Set by the first init call with a non-null context; later calls return at once.
     */
    private static volatile boolean initialized = false;


    public static RouteItem findRouteItem(String path) {
        // Example: items A then B both match "/home", and the backward scan returns B. Returns
        // null when no item matches.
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

    public static void init(Context context) {
        if (context != null && !initialized) {
            Context appContext = context.getApplicationContext();
            initialized = true;
            // The interceptor gets the application context only here. An interceptor set after the
            // first init is never initialised by this class, so set it before the first request.
            if (interceptor != null) {
                interceptor.init(appContext);
            }
        }
    }

    public static void notifyResult(String callbackId, String result) {
        // Taking the callback out means each id fires at most once; a repeated or unknown id does
        // nothing. Success is always true on this path.
        route.RouteCallback callback = CallbackCenter.removeCallback(callbackId);
        if (callback != null) {
            callback.onResult(true, result);
        }
    }

    public static <CallbackData> void notifyResultWithData(boolean success, String callbackId, CallbackData result) {
        route.RouteCallback callback = CallbackCenter.removeCallback(callbackId);
        if (callback != null) {
            // A callback implementing RouteCallbackWithData gets beforeResult and then
            // onDataResult. Any other callback gets plain onResult with the same values.
            if (callback instanceof route.RouteCallbackWithData) {
                route.RouteCallbackWithData callbackWithData = (route.RouteCallbackWithData) callback;
                callbackWithData.beforeResult();
                callbackWithData.onDataResult(success, result);
            } else {
                callback.onResult(success, result);
            }
        }
    }

    public static <CallbackData> void notifyResultFromIntent(Intent intent, CallbackData result) {
        // Reads the callback id from the "callback_id" extra. If that extra is absent, the id is
        // null and nothing is notified.
        String callbackId = intent.getStringExtra("callback_id");
        notifyResultWithData(true, callbackId, result);
    }

    public static RouteBuilder createRequest(Context context, String path) {
        // Every request runs init first, so the first call with a non-null context completes
        // setup.
        init(context);
        return new RouteBuilder(context, path);
    }

    public static void addRouteItem(RouteItem routeItem) {
        // Null items are ignored.
        if (routeItem != null) {
            routeItems.add(routeItem);
        }
    }

    public static route.RouteCallback takeCallback(String cb) {
        // Removes the callback and returns it without calling it; the caller then owns delivering
        // its result.
        return CallbackCenter.removeCallback(cb);
    }

    /**
     * Adds every item of a route table, in its order.
     */
    public static void register(Iterable<? extends RouteItem> routeTable) {
        for (RouteItem item : routeTable) {
            addRouteItem(item);
        }
    }

    public static RouteBuilder build(Context context, String path) {
        return createRequest(context, path);
    }

    public static RouteBuilder open(Context context, String path) {
        return createRequest(context, path);
    }

    public static boolean open(Context context, String path, Bundle extras) {
        return navigate(context, path, extras);
    }

    public static boolean open(Context context, String path, Bundle extras, ResultCallback callback) {
        return navigate(context, path, extras, callback);
    }

    public static boolean openUrl(Context context, String path, Bundle extras) {
        // Same as navigate: the path goes to the route table unchanged.
        return navigate(context, path, extras);
    }

    public static boolean navigate(Context context, String path) {
        return createRequest(context, path).navigate();
    }

    public static boolean navigate(Context context, String path, Bundle extras) {
        return createRequest(context, path).withExtras(extras).navigate();
    }

    /**
     * newTask adds FLAG_ACTIVITY_NEW_TASK. options are not passed on: a route item opens its page
     * from the path, flags and extras only.
     */
    public static boolean navigate(Context context, String path, Bundle extras, boolean newTask, ActivityOptions options) {
        RouteBuilder builder = createRequest(context, path).withExtras(extras);
        if (newTask) {
            builder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return builder.navigate();
    }

    public static boolean navigate(Context context, String path, Bundle extras, ResultCallback callback) {
        return createRequest(context, path).withExtras(extras).navigateWithCallback(callback);
    }

    public static boolean navigateForResult(Context context, String path, Bundle extras, ResultCallback callback) {
        return navigate(context, path, extras, callback);
    }

    public static boolean openForResult(Context context, String path, Bundle extras, ResultCallback callback) {
        return navigate(context, path, extras, callback);
    }

    public static boolean startForResult(Context context, String path, Bundle extras, ResultCallback callback) {
        return navigate(context, path, extras, callback);
    }

    /**
     * The implementations of a service interface that are listed for it under META-INF/services
     * (the app's @Service table), in their listed order.
     */
    public static <T> Set<T> getServices(Class<T> function) {
        Set<T> services = new LinkedHashSet<>();
        // Loads through the interface's own class loader. ServiceLoader creates providers anew on
        // each load, so every call returns fresh objects, and the LinkedHashSet drops any that
        // equal an earlier one.
        Iterator<T> it = ServiceLoader.load(function, function.getClassLoader()).iterator();
        while (it.hasNext()) {
            try {
                // next() is where a listed provider is loaded and created, so only that call is
                // guarded and the loop moves on after an error.
                services.add(it.next());
            } catch (ServiceConfigurationError e) {
                // A listed implementation that is not in this build is skipped.
            }
        }
        return services;
    }

    /**
     * The first listed implementation, or null when there is none.
     */
    public static <T> T getService(Class<T> function) {
        Iterator<T> services = getServices(function).iterator();
        // Builds the whole set before taking its first element.
        return services.hasNext() ? services.next() : null;
    }

    /**
     * Result of a page opened through the route table: a success comes as RESULT_OK, anything else
     * as RESULT_CANCELED, first as a Result with that status code, then with the Intent the target
     * handed back (null for other data).
     */
    public abstract static class ResultCallback implements route.RouteCallback<Object> {
        @Override
        public final void onResult(boolean success, Object data) {
            // Example: success true gives RESULT_OK (-1), and false gives RESULT_CANCELED (0).
            int resultCode = success ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
            onResult(new Result(resultCode));
            onActivityResult(resultCode, data instanceof Intent ? (Intent) data : null);
        }

        public void onResult(Result result) {
        }

        public void onActivityResult(int resultCode, Intent data) {
            // An override of onActivityResult that does not call super stops onResult(int, Intent)
            // from being called.
            onResult(resultCode, data);
        }

        public void onResult(int resultCode, Intent data) {
        }
    }

    /**
     * Inside Router2 this nested name hides route.RouteCallback, which is why that interface is
     * written with its package throughout this class. It adds nothing to ResultCallback.
     */
    public abstract static class RouteCallback extends ResultCallback {
    }

    public static RouteInterceptor getInterceptor() {
        // One interceptor shared by all requests. With null, navigation runs without checks and a
        // missing route simply fails.
        return interceptor;
    }

    public static void setInterceptor(RouteInterceptor interceptor) {
        // Replaces any earlier interceptor; its init runs only if the first init call has not
        // happened yet.
        Router2.interceptor = interceptor;
    }

}
