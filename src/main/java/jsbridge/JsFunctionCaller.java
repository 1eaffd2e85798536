package jsbridge;

import org.json.JSONObject;

import ui.web.WebPage;

/**
 * Calls a named handler the page registered on its bridge, with one text parameter:
 * xunTongBridge.call(functionName, parameter).
 */
public final class JsFunctionCaller {
    private static final JsFunctionCaller INSTANCE = new JsFunctionCaller();

    public static JsFunctionCaller getInstance() {
        return INSTANCE;
    }

    public void call(final WebPage webView, String functionName, String parameter) {
        if (webView == null || functionName == null) {
            return;
        }
        final String script = "window.xunTongBridge&&xunTongBridge.call(" + JSONObject.quote(functionName)
                + "," + (parameter == null ? "null" : JSONObject.quote(parameter)) + ")";
        webView.post(() -> webView.evaluateJavascript2(script, null));
    }
}
