package failure;

import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.melvenix.android.dao.XTMessageDataHelper;

import config.AppContextHolder;

/**
 * A send failed in a chat: the chat list entry shows the chat's latest message again (now marked
 * failed in the cache).
 */
public final class SendFailureHandler {

    private SendFailureHandler() {
    }

    public static void onSendFailed(String groupId) {
        RecMessageItem latest = MsgCacheItem.queryLastestMsgItemByGroupId(groupId);
        if (latest != null) {
            new XTMessageDataHelper(AppContextHolder.getContext(), 0, null).updateLastMsg(groupId, latest);
        }
    }
}
