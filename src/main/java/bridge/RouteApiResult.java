package bridge;

import com.galvonex.framework.router.Router2;

import java.util.HashMap;
import java.util.Map;

/**
 * The answer of a route handler to its caller: success with an optional result, an error, or an
 * unknown API. The answer goes back through Router2 to the callback that waits for the request
 * (none waits when callbackId is null).
 */
public class RouteApiResult {
    private final String callbackId;

    public RouteApiResult(String callbackId) {
        this.callbackId = callbackId;
    }

    public void onSuccess() {
        onSuccess(null);
    }

    public void onSuccess(Object result) {
        Router2.notifyResultWithData(true, callbackId, result);
    }

    public void onError(String message) {
        Map<String, Object> error = new HashMap<>();
        error.put("error", message);
        Router2.notifyResultWithData(false, callbackId, error);
    }

    public void onApiNotFound() {
        onError("api not found");
    }
}
