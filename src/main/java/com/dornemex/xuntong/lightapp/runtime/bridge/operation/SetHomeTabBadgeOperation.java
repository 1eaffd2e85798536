package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.squareup.otto.Produce;

import org.json.JSONObject;

import app.util.BusProvider;
import homeevent.UnreadChangedEvent;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/**
 * setHomeTabBadge {index, count}: the badge of the main screen's tab at index (count 0 clears it);
 * the main screen's tab bar takes it from the unread bus, and the last one again when it comes back
 * to the bus (it is off the bus while a page covers it).
 */
public class SetHomeTabBadgeOperation extends BaseOperation {
    private static final LastBadge LAST_BADGE = new LastBadge();

    public static class LastBadge {
        private UnreadChangedEvent event;

        LastBadge() {
            BusProvider.register(this);
        }

        @Produce
        public UnreadChangedEvent produce() {
            return event;
        }
    }

    public SetHomeTabBadgeOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        int count = params == null ? 0 : params.optInt("count", params.optInt("badge"));
        LAST_BADGE.event = new UnreadChangedEvent(params == null ? -1 : params.optInt("index", -1), count);
        BusProvider.post(LAST_BADGE.event);
    }
}
