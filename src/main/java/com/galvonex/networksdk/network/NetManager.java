/*
 * Sends each Request through a single shared OkHttp client and turns the HTTP answer into a
 * Response through the request's own parseNetworkResponse. sendRequest puts the request in the
 * requests map, runs performRequest on a cached thread pool, then posts delivery to the main
 * thread. performRequest keeps the live OkHttp Call in the calls map while it runs, so
 * cancelRequest can both mark the request and abort the call. buildHttpRequest fills in the
 * headers, the body and the method, and kickOutOnBadToken checks every result for an unauthorized
 * session.
 */
package com.galvonex.networksdk.network;

import android.os.Handler;
import android.os.Looper;

import com.galvonex.networksdk.exception.CanceledException;
import com.galvonex.networksdk.exception.HttpException;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.request.AbstractCleanRequest;
import com.galvonex.networksdk.request.MultipartRequest;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.networksdk.request.Request;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import app.prefs.AppPrefs;
import app.util.IntentLauncher;
import config.AppContextHolder;
import settings.SettingsStore;

/**
 * Runs Requests over one OkHttp client: sendRequest in the background with the result delivered
 * to the request's listener on the main thread, performRequest on the calling thread, rxRequest
 * as an Observable on the io scheduler. Method 0 is GET (params in the query), 1 POST, 2 PUT,
 * 3 DELETE; a PureJSONRequest sends its JSON text, other requests their params as a form. The
 * session's openToken goes in a header unless the request declines it.
 */
public class NetManager {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile NetManager instance;

    private final MemoryCookieJar cookieJar = new MemoryCookieJar();
    /**
     * Every call, including the per-request clients built from it in performRequest, keeps this
     * cookie jar and passes through ClockInterceptor.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().cookieJar(cookieJar)
            .addInterceptor(new ClockInterceptor()).build();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Requests sent by sendRequest, by request id, from sending until main-thread delivery or
     * cancelRequest; rxRequest and direct performRequest calls are not put here.
     */
    private final Map<String, Request<?>> requests = new ConcurrentHashMap<>();
    /**
     * The running OkHttp Call of each request id, present only while performRequest is executing
     * it.
     */
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    /**
     * Set by setTokenWithSecret; once set it goes into the Authorization header of every request
     * built afterwards.
     */
    private volatile String token;

    public static NetManager getInstance() {
        if (instance == null) {
            synchronized (NetManager.class) {
                if (instance == null) {
                    instance = new NetManager();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getDefaultHttpClient() {
        return client;
    }

    public MemoryCookieJar getCookieJar() {
        return cookieJar;
    }

    /**
     * No server address is preferred over the others here.
     */
    public String getYzjBestIP() {
        return null;
    }

    public void setTokenWithSecret(String token, String tokenSecret) {
        this.token = token;
    }

    /** As sendRequest(request); every request is sent in the background here. */
    public <T> String sendRequest(boolean background, final Request<T> request) {
        return sendRequest(request);
    }

    /**
     * Sends in the background and returns the request id that cancelRequest takes.
     */
    public <T> String sendRequest(final Request<T> request) {
        final String requestId = request.requestId();
        requests.put(requestId, request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Response<T> response = performRequest(request);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Removed before the canceled check, so a later cancelRequest with this id
                        // finds nothing and delivery happens at most once.
                        requests.remove(requestId);
                        if (request.isCanceled()) {
                            return;
                        }
                        // parseNetworkResponse may return null; the listener then gets a plain
                        // NetworkException with no message.
                        if (response == null) {
                            request.deliverError(new NetworkException());
                        } else if (response.isSuccess()) {
                            request.deliverResponse(response.getResult());
                        } else {
                            request.deliverError(response.getError());
                        }
                    }
                });
            }
        });
        return requestId;
    }

    public <T> Observable<Response<T>> rxRequest(final Request<T> request) {
        return Observable.fromCallable(new java.util.concurrent.Callable<Response<T>>() {
            @Override
            public Response<T> call() {
                // Nothing is sent until the Observable is subscribed, and each subscription sends
                // the request again.
                return performRequest(request);
            }
        }).subscribeOn(Schedulers.io());
    }

    public void cancelRequest(String requestId) {
        if (requestId == null) {
            return;
        }
        Request<?> request = requests.remove(requestId);
        if (request != null) {
            request.cancel();
        }
        Call call = calls.remove(requestId);
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Runs the request on the calling thread.
     */
    public <T> Response<T> performRequest(Request<T> request) {
        String requestId = request.requestId();
        // A request canceled before it starts fails with CanceledException and never reaches the
        // network.
        if (request.isCanceled()) {
            return Response.error(new CanceledException());
        }
        okhttp3.Request httpRequest;
        try {
            httpRequest = buildHttpRequest(request);
        } catch (Exception e) {
            return Response.error(new NetworkException(e));
        }
        // The request's timeout, in seconds, applies to connect, read and write alike; with a
        // value of 30, each phase may take up to 30 seconds. newBuilder shares the base client's
        // connection pool and cookie jar.
        int timeout = request.getTimeMaster().getValue();
        Call call = client.newBuilder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .build()
                .newCall(httpRequest);
        // Registered before execute, so cancelRequest from another thread can abort the blocking
        // call.
        calls.put(requestId, call);
        try (okhttp3.Response httpResponse = call.execute()) {
            // Requests other than AbstractCleanRequest with a non-2xx status fail as HttpException
            // without parsing; a clean request has every status parsed by its own code and gets
            // the body as a stream instead of bytes.
            boolean clean = request instanceof AbstractCleanRequest;
            if (!clean && !httpResponse.isSuccessful()) {
                return kickOutOnBadToken(Response.<T>error(new HttpException(httpResponse.code(), httpResponse.message())));
            }
            Map<String, String> headers = new HashMap<>();
            for (String name : httpResponse.headers().names()) {
                // header(name) returns only the last value, so a header sent more than once keeps
                // its last value.
                headers.put(name, httpResponse.header(name));
            }
            NetworkResponse networkResponse = clean
                    ? new NetworkResponse(httpResponse.code(), headers, null, httpResponse.body().byteStream())
                    : new NetworkResponse(httpResponse.code(), headers, httpResponse.body().bytes(), null);
            return kickOutOnBadToken(request.parseNetworkResponse(networkResponse));
        } catch (IOException e) {
            // An IOException after cancelRequest is reported as CanceledException; any other one
            // is wrapped as a NetworkException.
            return Response.error(request.isCanceled() || call.isCanceled() ? new CanceledException() : new NetworkException(e));
        } finally {
            calls.remove(requestId);
        }
    }

    /**
     * The server's 401 to a signed-in session says that its token is bad: besides the request's own
     * listener, the main screen is told (IntentLauncher.kickOutToHome) and takes the user back to login.
     */
    private <T> Response<T> kickOutOnBadToken(Response<T> response) {
        // Successful and null responses pass through untouched; only a failure's error code is
        // checked.
        final NetworkException error = response == null || response.isSuccess() ? null : response.getError();
        if (error != null && error.getErrorCode() == HttpException.UNAUTHORIZED && AppPrefs.isLoggedIn()) {
            // Posted to the main thread because performRequest may be running on a worker thread;
            // the response itself is still returned to the caller unchanged.
            mainHandler.post(() -> IntentLauncher.kickOutToHome(AppContextHolder.getContext(), error.getErrorMessage(), false));
        }
        return response;
    }

    private okhttp3.Request buildHttpRequest(Request<?> request) throws Exception {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.header("X-Request-Id", request.requestId());
        if (request.needUseAgentInHeader() && System.getProperty("http.agent") != null) {
            builder.header("User-Agent", System.getProperty("http.agent"));
        }
        if (request.needAcceptLanguageInHeader()) {
            builder.header("Accept-Language", Locale.getDefault().toLanguageTag());
        }
        String openToken = SettingsStore.getInstance().getOpenToken();
        if (request.needOpenTokenInHeader() && openToken != null) {
            // Added only when the request asks for it and a token is stored.
            builder.header("openToken", openToken);
        }
        if (token != null) {
            builder.header("Authorization", "OAuth oauth_token=\"" + token + "\"");
        }
        Map<String, String> headers = request.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    // builder.header replaces earlier values of the same name, so the request's
                    // own headers override the defaults above, Authorization included; entries
                    // with a null key or value are skipped.
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        HttpUrl url = HttpUrl.get(request.getUrl());
        Map<String, String> params = request.getParams();
        RequestBody body = null;
        if (request instanceof PureJSONRequest) {
            String json = ((PureJSONRequest<?>) request).getPureJSON();
            // A PureJSONRequest always sends its JSON text, and a null one goes as an empty body;
            // its params are neither sent as a form nor put in the query.
            body = RequestBody.create(JSON, json == null ? "" : json);
        } else if (request instanceof MultipartRequest) {
            MultipartRequest<?> multipart = (MultipartRequest<?>) request;
            MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        parts.addFormDataPart(e.getKey(), e.getValue());
                    }
                }
            }
            for (Map.Entry<String, List<String>> e : multipart.getFilePaths().entrySet()) {
                for (String path : e.getValue()) {
                    File file = new File(path);
                    // Each path of a key becomes its own file part under that key, named after the
                    // file and typed with the request's single media type.
                    parts.addFormDataPart(e.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse(multipart.getMediaType()), file));
                }
            }
            body = parts.build();
        } else if (request.getMethod() != 0) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        form.add(e.getKey(), e.getValue());
                    }
                }
            }
            body = form.build();
        }
        // For GET, the params are sent in the query string; for example, params {a=1} on a URL
        // ending in /list give /list?a=1.
        if (request.getMethod() == 0 && params != null && !(request instanceof PureJSONRequest)) {
            HttpUrl.Builder query = url.newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    query.addQueryParameter(e.getKey(), e.getValue());
                }
            }
            url = query.build();
        }
        builder.url(url);
        switch (request.getMethod()) {
            case 0:
                // Any body built above is dropped for GET.
                builder.get();
                break;
            case 2:
                builder.put(body);
                break;
            case 3:
                builder.delete(body);
                break;
            default:
                // Method 1 and any value other than 0, 2 and 3 are sent as POST.
                builder.post(body);
                break;
        }
        return builder.build();
    }
}
