package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import jsbridge.JsRequest;
import jsbridge.JsResponse;

/**
 * setHomeTabBadge: the badge of the light app's tab on the main screen (count 0 clears it); the
 * main screen takes it from the app bus.
 */
public class SetHomeTabBadgeOperation extends BaseOperation {

    /** Posted on the app bus: the badge count of the tab of a light app. */
    public static class HomeTabBadgeEvent {
        public final String appId;
        public final int count;

        public HomeTabBadgeEvent(String appId, int count) {
            this.appId = appId;
            this.count = count;
        }
    }

    public SetHomeTabBadgeOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        int count = params == null ? 0 : params.optInt("count", params.optInt("badge"));
        EventBus.getDefault().post(new HomeTabBadgeEvent(getAppId(), count));
    }
}
