package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.squareup.otto.Produce;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import app.util.BusProvider;
import homeevent.UnreadChangedEvent;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/**
 * setHomeTabBadge {index, count}: the badge of the main screen's tab at index (count 0 clears it);
 * the main screen's tab bar takes it from the unread bus, and each tab's last one again when it comes
 * back to the bus (it is off the bus while a page covers it).
 */
public class SetHomeTabBadgeOperation extends BaseOperation {
    private static final LastBadge LAST_BADGE = new LastBadge();

    public static class LastBadge {
        private final Map<Integer, UnreadChangedEvent> events = new LinkedHashMap<>();

        LastBadge() {
            BusProvider.register(this);
        }

        /** The bus hands one event to a subscriber that comes back: the other tabs' badges are posted to it first. */
        @Produce
        public synchronized UnreadChangedEvent produce() {
            UnreadChangedEvent last = null;
            for (UnreadChangedEvent event : events.values()) {
                if (last != null) {
                    BusProvider.post(last);
                }
                last = event;
            }
            return last;
        }
    }

    public SetHomeTabBadgeOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        int count = params == null ? 0 : params.optInt("count", params.optInt("badge"));
        UnreadChangedEvent event = new UnreadChangedEvent(params == null ? -1 : params.optInt("index", -1), count);
        synchronized (LAST_BADGE) {
            LAST_BADGE.events.remove(event.position);
            LAST_BADGE.events.put(event.position, event);
        }
        BusProvider.post(event);
    }
}
