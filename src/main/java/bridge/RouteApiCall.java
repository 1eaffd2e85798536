package bridge;

import android.os.Bundle;

/**
 * One call of a native API through a route handler (gardavex://&lt;group&gt;/api/&lt;api&gt;): the API's
 * name and its parameters (the request's extras and query parameters).
 */
public class RouteApiCall {
    private final String apiName;
    private final Bundle params;

    public RouteApiCall(String apiName, Bundle params) {
        this.apiName = apiName;
        this.params = params != null ? params : new Bundle();
    }

    public String getApiName() {
        return apiName;
    }

    /** The parameter as text, or null when the call has none of that name. */
    public String getParam(String name) {
        Object value = params.get(name);
        return value == null ? null : String.valueOf(value);
    }
}
