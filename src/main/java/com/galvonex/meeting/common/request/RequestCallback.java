package com.galvonex.meeting.common.request;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.Response;

import app.util.StringUtils2;
import app.util.ToastUtils;

/**
 * A response listener for the meeting-style requests. A foreground callback (isAsyn false) shows
 * the server's error text as a toast unless interceptError or shouldHandleError claims the error;
 * a background one (isAsyn true) stays silent. onFinish follows every answer.
 */
public class RequestCallback<T> extends Response.ResponseListener<T> {

    private final boolean isAsyn;

    public RequestCallback() {
        this(false);
    }

    public RequestCallback(boolean isAsyn) {
        this.isAsyn = isAsyn;
    }

    public boolean isAsyn() {
        return isAsyn;
    }

    @Override
    public void onSuccess(Object tag, T response) {
        super.onSuccess(tag, response);
        onFinish();
    }

    @Override
    public void onError(Object tag, NetworkException exception) {
        super.onError(tag, exception);
        onFinish();
    }

    @Override
    protected void onError(NetworkException exception) {
        if (!isAsyn && !interceptError(exception) && !shouldHandleError(exception)
                && exception != null && !StringUtils2.isEmpty(exception.getErrorMessage())) {
            ToastUtils.show(exception.getErrorMessage());
        }
        super.onError(exception);
    }

    /** True when the subclass answers this error itself, so no toast is shown. */
    protected boolean interceptError(NetworkException exception) {
        return false;
    }

    /** The same question under the name the group callbacks use. */
    public boolean shouldHandleError(NetworkException exception) {
        return false;
    }

    /** Called after the success or error callbacks. */
    protected void onFinish() {
    }
}
