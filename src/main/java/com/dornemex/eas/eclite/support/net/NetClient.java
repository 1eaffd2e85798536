/*
 * Turns a BaseOpenRequest into one OkHttp POST, runs it on NetManager's shared client and fills
 * the caller's BaseOpenResponse. buildHttpRequest calls initRequest first, then reads the URL, the
 * token, the headers and the body. The synchronous send owns the HTTP exchange; the asynchronous
 * send wraps it in a pool task and posts the callback to the main looper. The token is read from
 * NetTokenUtils on each build, so a token set later only affects requests built after it.
 */
package com.dornemex.eas.eclite.support.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.galvonex.networksdk.network.NetManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callback.ResponseCallback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Sends BaseOpenRequests over NetManager's HTTP client and decodes the answer into the given
 * BaseOpenResponse: send(request, response) on the calling thread; with a callback in the
 * background, the callback then runs on the main thread (not at all when the given activity is
 * finishing). A transport failure leaves the response unsuccessful with the failure as its error.
 */
public class NetClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static void send(BaseOpenRequest request, BaseOpenResponse response) {
        try {
            okhttp3.Request httpRequest = buildHttpRequest(request);
            // try-with-resources closes the OkHttp response and its body whichever branch runs.
            try (okhttp3.Response httpResponse = NetManager.getInstance().getDefaultHttpClient().newCall(httpRequest).execute()) {
                // Only 2xx codes are decoded. For a 404, the response gets errorCode 404 and the
                // status message, and the body is not read.
                if (httpResponse.isSuccessful()) {
                    response.decode(httpResponse.body().string());
                } else {
                    response.setErrorCode(httpResponse.code());
                    response.setError(httpResponse.message());
                }
            }
        } catch (Exception e) {
            // Any throw from building, the network or decode lands here. Only the message is set,
            // so errorCode keeps whatever value it had before.
            response.setError(e.getMessage());
        }
    }

    public static void execute(BaseOpenRequest request, BaseOpenResponse response) {
        send(request, response);
    }

    public static <T extends BaseOpenResponse> void send(BaseOpenRequest request, T response, ResponseCallback<? super T> callback) {
        send(null, request, response, callback);
    }

    public static <T extends BaseOpenResponse> void send(final Activity activity, final BaseOpenRequest request, final T response,
                                                         final ResponseCallback<? super T> callback) {
        // The response object is filled on a pool thread and then read on the main thread. Callers
        // should leave it alone until the callback runs.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                send(request, response);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The finishing check runs at delivery, not at send, so the request is
                        // made either way. A null callback just discards the filled response.
                        if (callback != null && (activity == null || !activity.isFinishing())) {
                            callback.onResponse(response);
                        }
                    }
                });
            }
        });
    }

    private static okhttp3.Request buildHttpRequest(BaseOpenRequest request) throws Exception {
        request.initRequest();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        String token = NetTokenUtils.getToken();
        // The header is added only for BaseOpenTokenRequest subclasses, and only while a token is
        // set; with no token they go out without it.
        if (request instanceof BaseOpenTokenRequest && token != null) {
            builder.header("Authorization", "OAuth oauth_token=\"" + token + "\"");
        }
        RequestHeader[] headers = request.getHeaders();
        if (headers != null) {
            // header() replaces any value with the same name, so a request header named
            // Authorization overrides the token header.
            for (RequestHeader header : headers) {
                builder.header(header.getName(), header.getValue());
            }
        }
        if (request.isJsonRequest()) {
            Object body = request.getJsonBody();
            // A null JSON body still posts an empty object, "{}".
            builder.post(RequestBody.create(JSON, body == null ? "{}" : body.toString()));
        } else {
            FormBody.Builder form = new FormBody.Builder();
            RequestHeader[] params = request.getFormParams();
            // Null form params give an empty form; every request is sent as a POST either way.
            if (params != null) {
                for (RequestHeader param : params) {
                    form.add(param.getName(), param.getValue());
                }
            }
            builder.post(form.build());
        }
        return builder.build();
    }
}
