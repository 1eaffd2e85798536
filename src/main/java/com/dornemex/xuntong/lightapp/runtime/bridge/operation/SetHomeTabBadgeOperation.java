package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import org.json.JSONObject;

import app.util.BusProvider;
import homeevent.UnreadChangedEvent;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/**
 * setHomeTabBadge {index, count}: the badge of the main screen's tab at index (count 0 clears it);
 * the main screen's tab bar takes it from the unread bus.
 */
public class SetHomeTabBadgeOperation extends BaseOperation {

    public SetHomeTabBadgeOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        int count = params == null ? 0 : params.optInt("count", params.optInt("badge"));
        BusProvider.post(new UnreadChangedEvent(params == null ? -1 : params.optInt("index", -1), count));
    }
}
