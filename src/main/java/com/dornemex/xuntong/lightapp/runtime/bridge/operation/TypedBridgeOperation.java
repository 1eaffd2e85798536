/*
 * Base for bridge operations that need one delegate of a given type. handleRequest, which
 * subclasses cannot override, looks up the delegate for getResultClass and throws when there is
 * none. It then sets keep-callback from keepsCallback and calls handleResult with the delegate on
 * the main thread.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import androidx.annotation.MainThread;

import com.HBIS.yzj.R;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/**
 * typed JSBridge operation
 */
public abstract class TypedBridgeOperation<T> extends BaseActivityOperation {

    public TypedBridgeOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    protected abstract Class<T> getResultClass();

    /**
     * Defaults to false, and handleRequest passes this value to setKeepCallback.
     */
    protected boolean keepsCallback() {
        return false;
    }

    @MainThread
    protected abstract void handleResult(JsRequest request, JsResponse response, T result);

    @Override
    public final void handleRequest(final JsRequest request, final JsResponse response) throws Exception {
        super.handleRequest(request, response);

        final Object result = findDelegate(getResultClass());
        if (result == null) {
            throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(ResourceUtils.formatString(R.string.not_support_use, getResultClass().getName()));
        }
        response.setKeepCallback(keepsCallback());

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                handleResult(request, response, (T) result);
            }
        });
    }
}
