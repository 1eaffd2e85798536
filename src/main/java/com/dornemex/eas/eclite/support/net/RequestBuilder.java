/*
 * Configure with setCallback and setRequest, then call execute. Each execute posts one task to a
 * shared cached pool. That task calls NetManager.performRequest and then posts delivery to the
 * main looper, where the callback runs and the dialog is closed in that order.
 */
package com.dornemex.eas.eclite.support.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends one networksdk Request in the background and hands the whole Response (success or error)
 * to a ResponseCallback on the main thread. A loading dialog given with the callback is shown while
 * the request runs and closed once the callback has run.
 */
public class RequestBuilder {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ResponseCallback<Response> callback;
    private Dialog dialog;
    private Request<?> request;

    public RequestBuilder setCallback(ResponseCallback<Response> callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
        return this;
    }

    public RequestBuilder setRequest(Request<?> request) {
        this.request = request;
        return this;
    }

    public RequestBuilder execute() {
        // The request is captured now, but callback and dialog are read from the fields at
        // delivery. Calling setCallback after execute therefore changes who is told.
        final Request<?> sent = request;
        // The dialog is shown only when its context does not unwrap to a finishing activity.
        if (dialog != null && isUsable(dialog.getContext())) {
            dialog.show();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Response<?> response = NetManager.getInstance().performRequest(sent);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A cancelled request gets no callback, and the value returned by onResult
                        // is not used here.
                        if (callback != null && !sent.isCanceled()) {
                            callback.onResult(sent, response);
                        }
                        // Dismissal runs after the callback, even for a cancelled request, and
                        // only if the dialog is still showing.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        return this;
    }

    /**
     * Unwraps ContextWrappers until an Activity appears. A context with no Activity underneath,
     * such as the application context, counts as usable.
     */
    private static boolean isUsable(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }
}
