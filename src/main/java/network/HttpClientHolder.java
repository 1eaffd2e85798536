package network;

import android.os.Build;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Holds the app's shared OkHttp client and the user agent its requests announce. init() builds the
 * client; addInterceptor() adds an interceptor to it (a new client sharing the same pools).
 */
public final class HttpClientHolder {

    private static final HttpClientHolder INSTANCE = new HttpClientHolder();

    private OkHttpClient client;
    private final String userAgent = "Android " + Build.VERSION.RELEASE + ";" + Build.BRAND + ";"
            + Build.MODEL;

    private HttpClientHolder() {
    }

    public static HttpClientHolder get() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (client == null) {
            client = new OkHttpClient();
        }
    }

    public synchronized void addInterceptor(Interceptor interceptor) {
        init();
        client = client.newBuilder().addNetworkInterceptor(interceptor).build();
    }

    public String getUserAgent() {
        return userAgent;
    }
}
