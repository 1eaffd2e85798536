package jscallback;

import jsbridge.JsResponse;

/**
 * Told by the page which of its two page-state handlers it uses (used), with the response each one
 * is answered on; handler A takes the back key.
 */
public interface PageStateCallback {

    void setCallbackA(boolean used, JsResponse callback);

    void setCallbackB(boolean used, JsResponse callback);
}
