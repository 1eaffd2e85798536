package webbridge;

import android.text.TextUtils;

import org.json.JSONObject;

import ui.web.WebPage;

/**
 * Hands the result of a bridge call back to the page: it runs the page's bridge callback
 * xunTongBridge.callback(callbackId, result[, pageId]) in the page, on the page's thread.
 * A call without a callback id has nobody waiting and is dropped.
 */
public final class JsResultDispatcher {
    private static final JsResultDispatcher INSTANCE = new JsResultDispatcher();

    public static JsResultDispatcher getInstance() {
        return INSTANCE;
    }

    public static String buildScript(String pageId, String callbackId, String result) {
        StringBuilder script = new StringBuilder("window.xunTongBridge&&xunTongBridge.callback(")
                .append(JSONObject.quote(callbackId)).append(',').append(result);
        if (!TextUtils.isEmpty(pageId)) {
            script.append(',').append(JSONObject.quote(pageId));
        }
        return script.append(')').toString();
    }

    public void dispatch(final WebPage webPage, String pageId, String callbackId, String result) {
        if (webPage == null || TextUtils.isEmpty(callbackId)) {
            return;
        }
        final String script = buildScript(pageId, callbackId, result);
        webPage.post(() -> webPage.evaluateJavascript2(script, null));
    }

    public void sendCallback(WebPage webPage, String pageId, String callbackId, String result) {
        dispatch(webPage, pageId, callbackId, result);
    }
}
