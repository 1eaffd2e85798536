/*
 * Runs xunTongBridge.event in the page, on the view's thread, with the event name and the
 * parameter serialised as JSON.
 */
package jsbridge;

import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.galvonex.request.IProguardKeeper;

import org.json.JSONObject;

import ui.web.WebPage;
import util.GsonHolder;

/** Raises an app event in the page: xunTongBridge.event(eventName, data). */
public final class JsEventDispatcher {
    private static final JsEventDispatcher INSTANCE = new JsEventDispatcher();

    public static JsEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void onEvent(final WebPage webView, JsEvent event, IProguardKeeper parameter) {
        if (webView == null || event == null) {
            return;
        }
        // A null parameter becomes the JavaScript literal null. Any other parameter is serialised
        // by Gson.
        String data = parameter == null ? "null" : GsonHolder.getGson().toJson(parameter);
        // The window.xunTongBridge guard makes the script do nothing when the page has no bridge.
        // quote escapes the event name as a string literal.
        final String script = "window.xunTongBridge&&xunTongBridge.event("
                + JSONObject.quote(event.getEventName()) + "," + data + ")";
        // post runs the script on the view's thread.
        webView.post(() -> webView.evaluateJavascript2(script, null));
    }
}
