package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

import java.util.Map;

/**
 * A page's network request made through the JS bridge: method ("get"/"post"), url, body (data),
 * how the body is sent (serializer, e.g. "json" or form) and the headers.
 */
public class RequestJsData {
    public String method;
    public String url;
    public Object data;
    public String serializer;
    public Map<String, String> headers;
}
