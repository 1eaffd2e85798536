package app.util;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;

import java.util.HashMap;
import java.util.Map;

import analytics.CountlyEvents;

/**
 * Counts taps on the links and buttons of chat messages: which kind of message, in which chat (the
 * partner of a one-to-one chat, or the message's group) and, for public accounts, which account.
 */
public final class ClickTracker {
    public static final String EVENT = "msg_link_click";

    private ClickTracker() {
    }

    public static Map<String, String> labels(String chatUserId, PersonDetail person, RecMessageItem item) {
        Map<String, String> labels = new HashMap<>();
        if (item != null) {
            labels.put("msgType", String.valueOf(item.msgType));
            if (!TextUtils.isEmpty(item.groupId)) {
                labels.put("groupId", item.groupId);
            }
        }
        if (!TextUtils.isEmpty(chatUserId)) {
            labels.put("userId", chatUserId);
        }
        if (person != null && person.isPublicAccount()) {
            labels.put("publicId", person.id);
        }
        return labels;
    }

    public static void trackClick(String chatUserId, PersonDetail person, RecMessageItem item) {
        CountlyEvents.INSTANCE.trackLabels(EVENT, labels(chatUserId, person, item));
    }

    public static void track(String messageId, PersonDetail person, RecMessageItem item) {
        trackClick(null, person, item);
    }
}
