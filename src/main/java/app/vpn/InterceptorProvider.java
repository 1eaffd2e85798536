/*
 * Contract for supplying a list of OkHttp interceptors to callers.
 */
package app.vpn;

import java.util.List;

import okhttp3.Interceptor;

public interface InterceptorProvider {
    List<Interceptor> getInterceptors();
}
