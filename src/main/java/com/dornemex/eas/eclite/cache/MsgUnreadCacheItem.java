/*
 * Reads and writes the unReadUserCount column of the MsgCacheItem table, which this class does not
 * create. The finder returns the newest own messages that someone has still not read. The two
 * handleNewMsgUnreadData overloads write one count or a batch of counts, and both go through
 * update, which matches rows on msgId only.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.dornemex.eas.eclite.model.Group;
import com.melvenix.android.dao.DaoManager;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The unread counts of the user's own messages (how many have not read them yet), kept in the
 * unReadUserCount column of MsgCacheItem.
 */
public class MsgUnreadCacheItem {

    /** The unread count of one message. */
    public static class Bean {
        /**
         * Beans are immutable; in a batch, only the first bean's groupId is read, and only when no
         * group is given.
         */
        public final String groupId;
        public final String msgId;
        public final int unreadCount;

        public Bean(String groupId, String msgId, int unreadCount) {
            this.groupId = groupId;
            this.msgId = msgId;
            this.unreadCount = unreadCount;
        }
    }

    /** The ids of the newest count own messages of the group that someone has not read. */
    public static List<String> findLastXUnreadMsgIdsOrderBySendTimeDesc(String groupId, int count) {
        List<String> ids = new ArrayList<>();
        try (Cursor cursor = DaoManager.getDatabase(groupId, false).rawQuery(
                "SELECT msgId FROM MsgCacheItem WHERE groupId=? AND direction=1 AND unReadUserCount>0"
                        + " ORDER BY sendTime DESC LIMIT ?", new String[]{groupId, String.valueOf(count)})) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        }
        return ids;
    }

    public static void handleNewMsgUnreadData(String groupId, String msgId, int unreadCount) {
        // Writes one message's count through the group's writable database without a transaction.
        update(DaoManager.getDatabase(groupId, true), msgId, unreadCount);
    }

    public static void handleNewMsgUnreadData(Group group, List<Bean> beans, String reason) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        // The database is chosen once for the whole batch, from group when it is given and
        // otherwise from the first bean's groupId, so every bean is written to that one database.
        SQLiteDatabase db = DaoManager.getDatabase(group != null ? group.groupId : beans.get(0).groupId, true);
        // All the updates commit together: if one throws, endTransaction runs without
        // setTransactionSuccessful and the whole batch is rolled back.
        db.beginTransaction();
        try {
            for (Bean bean : beans) {
                update(db, bean.msgId, bean.unreadCount);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void update(SQLiteDatabase db, String msgId, int unreadCount) {
        ContentValues values = new ContentValues();
        values.put("unReadUserCount", unreadCount);
        // Matches on msgId alone, not groupId. A msgId with no row updates nothing, and no row is
        // added for it.
        db.update("MsgCacheItem", values, "msgId=?", new String[]{msgId});
    }
}
