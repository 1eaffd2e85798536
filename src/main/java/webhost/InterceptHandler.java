package webhost;

import jsbridge.JsResponse;

/** Lets a page take over the back key (defback): while intercepted, back presses go to the page through the response. */
public interface InterceptHandler {
    void intercept(boolean intercept, JsResponse response);
}
