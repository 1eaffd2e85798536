package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import callback.IntentCallback;
import callback.JsCallback;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import ui.web.WebPage;
import util.GsonHolder;
import webapi.AppIdSource;

/**
 * Base of the operations behind the legacy "xuntong:" JS API names. The dispatcher makes one
 * instance per call with the page's activity and the objects its container offers (title bar,
 * navigator, app id, ...), then calls start(). The work goes into one of the entry points
 * handleRequest, handle, execute, invoke or handleOpenRequest; by default each passes the call
 * on to the next, so an operation overrides the one it uses. Unless the operation marks the
 * response async, the dispatcher sends it when the entry point returns.
 */
public abstract class BaseOperation {

    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected Activity activity;
    protected Activity mActivity;
    protected Context context;
    protected final Object[] args;

    protected JsRequest request;
    protected JsRequest jsRequest;
    protected JsResponse jsResponse;
    protected JsResponse mResponse;
    protected JsResponse resultSender;
    protected JsResponse ResultSender;
    protected JsResponse callback;

    private WebPage webPage;
    private JsCallback resultRegistry;
    private IntentCallback broadcastRegistry;

    public BaseOperation(Activity activity, Object... args) {
        this.activity = activity;
        this.mActivity = activity;
        this.context = activity;
        this.args = args == null ? new Object[0] : args;
    }

    /** Called by the dispatcher with the page's call. */
    public void start(WebPage webPage, JsRequest request, JsResponse response,
                      JsCallback resultRegistry, IntentCallback broadcastRegistry) throws Exception {
        this.webPage = webPage;
        this.resultRegistry = resultRegistry;
        this.broadcastRegistry = broadcastRegistry;
        this.request = request;
        this.jsRequest = request;
        this.jsResponse = response;
        this.mResponse = response;
        this.resultSender = response;
        this.ResultSender = response;
        this.callback = response;
        handleRequest(request, response);
    }

    public void handleRequest(JsRequest request, JsResponse response) throws Exception {
        handle(request, response);
    }

    public void handle(JsRequest request, JsResponse response) throws Exception {
        execute(request, response);
    }

    public void execute(JsRequest request, JsResponse response) throws Exception {
        invoke(request, response);
    }

    public void invoke(JsRequest request, JsResponse response) throws Exception {
        handleOpenRequest(request, response);
    }

    public void handleOpenRequest(JsRequest request, JsResponse response) throws Exception {
    }

    /** The first object the container offers that is of the given type, or null. */
    public Object getHandler(Class<?> type) {
        if (type.isInstance(activity)) {
            return activity;
        }
        for (Object arg : args) {
            if (type.isInstance(arg)) {
                return arg;
            }
        }
        return null;
    }

    public Object findModule(Class<?> type) {
        return getHandler(type);
    }

    public Object getService(Class<?> type) {
        return getHandler(type);
    }

    public Object findDelegate(Class<?> type) {
        return getHandler(type);
    }

    public Object findArgument(Class<?> type) {
        return getHandler(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T getComponent(Class<T> type) {
        return (T) getHandler(type);
    }

    /** The response of the current call. */
    public JsResponse getResponse() {
        return jsResponse;
    }

    public WebPage getWebPage() {
        return webPage;
    }

    /** True when the page's activity is gone or going, so nothing may be shown on it. */
    public boolean isActivityUnavailable() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** The page as a view (for screenshots), or null when the page is no view. */
    public View getTargetView() {
        return webPage instanceof View ? (View) webPage : null;
    }

    public Context getContext() {
        return activity;
    }

    /** The light app the page belongs to, as its container tells; null outside a light app. */
    public String getAppId() {
        AppIdSource source = (AppIdSource) getHandler(AppIdSource.class);
        return source == null ? null : source.getAppId();
    }

    public String getHost() {
        return getAppId();
    }

    public String getTag() {
        return getAppId();
    }

    public String getBasePath() {
        return getAppId();
    }

    public String getUserId() {
        return getAppId();
    }

    public String getImageConfig() {
        return getAppId();
    }

    public String getSourceInfo() {
        return getAppId();
    }

    /** Operations waiting for an activity result register here. */
    public JsCallback getResultRegistry() {
        return resultRegistry;
    }

    /** Operations waiting for an outside intent (share results) register here. */
    public IntentCallback getBroadcastRegistry() {
        return broadcastRegistry;
    }

    protected <T> T parseParams(String json, Class<T> type) {
        return GsonHolder.getGson().fromJson(json, type);
    }

    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public void runOnUi(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Runs the step on the main thread after the call has returned (its callers show dialogs and
     * tips); a failure the step sets and does not send is sent then.
     */
    public void runAsync(Runnable runnable) {
        handler.post(() -> {
            runnable.run();
            jsResponse.sendFailureIfSet();
        });
    }

    /**
     * Runs the step on the main thread while the page's activity is there; when it is gone the
     * call is answered with a failure instead.
     */
    public void runWhenReady(Runnable runnable) {
        runOnMainThread(() -> {
            if (isActivityUnavailable()) {
                jsResponse.fail("activity unavailable");
            } else {
                runnable.run();
            }
        });
    }

    public void withActivity(Runnable runnable) {
        runWhenReady(runnable);
    }

    public void runTask(Runnable runnable) {
        runWhenReady(runnable);
    }
}
