package jsbridge;

import org.json.JSONObject;

/**
 * One call from page script: the JS API name, the id the page waits on for its answer and the
 * parameters the page sent (null when it sent none or they were not a JSON object).
 */
public class JsRequest {
    private final String name;
    private final String callbackId;
    private final JSONObject params;

    public JsRequest(String name, String callbackId, JSONObject params) {
        this.name = name;
        this.callbackId = callbackId;
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public JSONObject getParams() {
        return params;
    }

    public JSONObject params() {
        return params;
    }

    public JSONObject getData() {
        return params;
    }

    public JSONObject getJson() {
        return params;
    }
}
