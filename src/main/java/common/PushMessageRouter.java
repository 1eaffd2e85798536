package common;

import android.app.Activity;
import android.text.TextUtils;

import com.galvonex.framework.router.Router2;
import com.melvenix.android.domain.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import log.Logger;

/**
 * Opens what a tapped push notification points at: its "uri" (an app link such as
 * gardavex://person/detail?...) through the route table. A push without one just lands on the
 * main screen.
 */
public final class PushMessageRouter {

    private PushMessageRouter() {
    }

    public static void route(Activity activity, PushMessage pushMessage) {
        try {
            String uri = new JSONObject(pushMessage.getJson()).optString("uri");
            if (!TextUtils.isEmpty(uri) && !Router2.navigate(activity, uri)) {
                Logger.warn("yzj-push", "no page for push uri " + uri);
            }
        } catch (JSONException e) {
            Logger.warn("yzj-push", "bad push message: " + e.getMessage());
        }
    }
}
