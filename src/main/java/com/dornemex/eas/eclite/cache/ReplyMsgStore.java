package com.dornemex.eas.eclite.cache;

import android.database.Cursor;

import com.melvenix.android.dao.DaoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored replies of a topic message: messages whose param names it as replyRootMsgId.
 */
public class ReplyMsgStore {

    /**
     * The reply ids oldest first; orderTypeBuff[0] gets the send time of the newest one, or stays
     * untouched when there is none.
     */
    public static List<String> getMsgIdsByReplyRootMsgId(String groupId, String replyRootMsgId, String[] orderTypeBuff) {
        List<String> ids = new ArrayList<>();
        String sendTime = null;
        try (Cursor cursor = DaoManager.getDatabase(groupId, false).rawQuery(
                "SELECT msgId, sendTime FROM MsgCacheItem WHERE groupId=? AND paramJson LIKE ? ORDER BY sendTime ASC",
                new String[]{groupId, "%\"replyRootMsgId\":\"" + replyRootMsgId + "\"%"})) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
                sendTime = cursor.getString(1);
            }
        }
        if (sendTime != null && orderTypeBuff != null && orderTypeBuff.length > 0) {
            orderTypeBuff[0] = sendTime;
        }
        return ids;
    }
}
