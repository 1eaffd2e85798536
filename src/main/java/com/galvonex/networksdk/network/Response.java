package com.galvonex.networksdk.network;

import com.galvonex.networksdk.exception.NetworkException;

/**
 * Outcome of one request: the parsed result on success, else the error (with the result its data
 * gives, where the request reads one).
 */
public class Response<T> {
    private final T result;
    private final NetworkException error;

    private Response(T result, NetworkException error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Response<T> success(T result) {
        return new Response<>(result, null);
    }

    public static <T> Response<T> error(NetworkException error) {
        return new Response<>(null, error);
    }

    /** A failure that still carries what its answer's data tells. */
    public static <T> Response<T> error(NetworkException error, T result) {
        return new Response<>(result, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public T getResult() {
        return result;
    }

    public NetworkException getError() {
        return error;
    }

    /**
     * Receives the outcome of an asynchronous request on the main thread. Subclasses override
     * onSuccess (or onResponse) and one of onError / onFail / onFailure; a listener that reports
     * itself canceled, not alive or destroyed gets neither.
     */
    public static abstract class ResponseListener<T> {

        public void onSuccess(Object tag, T response) {
            if (shouldDeliver()) {
                onSuccess(response);
            }
        }

        public void onError(Object tag, NetworkException exception) {
            if (shouldDeliver()) {
                onError(exception);
            }
        }

        private boolean shouldDeliver() {
            return !isCanceled() && isAlive() && !isDestroyed();
        }

        protected void onSuccess(T response) {
            onResponse(response);
        }

        protected void onResponse(T response) {
        }

        protected void onError(NetworkException exception) {
            onFail(exception);
        }

        protected void onFail(NetworkException exception) {
            onFailure(exception);
        }

        protected void onFailure(NetworkException exception) {
        }

        protected boolean isCanceled() {
            return false;
        }

        protected boolean isAlive() {
            return true;
        }

        protected boolean isDestroyed() {
            return false;
        }
    }

    /**
     * The same listener under its shorter name.
     */
    public static abstract class Listener<T> extends ResponseListener<T> {
    }
}
