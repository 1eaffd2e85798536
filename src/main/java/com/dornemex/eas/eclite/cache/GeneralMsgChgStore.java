/*
 * Keeps one reply count per message id and copies the stored counts onto messages loaded for a
 * group. getAndAttachToMsgList runs a separate query per message against that group's readable
 * database, so a list of n messages costs n queries.
 */
package com.dornemex.eas.eclite.cache;

import android.database.Cursor;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.melvenix.android.dao.DaoManager;

import java.util.List;

/**
 * Counters of stored messages that change after sending, such as the number of replies.
 */
public class GeneralMsgChgStore extends Store {
    public static final GeneralMsgChgStore DUMY = new GeneralMsgChgStore();

    @Override
    public String getCreateSQL() {
        // msgId alone is the primary key, so a message id holds at most one row whatever its
        // groupId; groupId is a plain column that the reader filters on.
        return "CREATE TABLE GeneralMsgChgStore (groupId TEXT, msgId TEXT PRIMARY KEY NOT NULL,"
                + " replyCount INTEGER NOT NULL DEFAULT 0)";
    }

    /** Sets replyCount of each message that has a row. */
    public static void getAndAttachToMsgList(String groupId, List<RecMessageItem> list) {
        if (list == null) {
            return;
        }
        for (RecMessageItem msg : list) {
            try (Cursor cursor = DaoManager.getDatabase(groupId, false).rawQuery(
                    "SELECT replyCount FROM GeneralMsgChgStore WHERE groupId=? AND msgId=?",
                    new String[]{groupId, msg.msgId})) {
                // A message with no row keeps the replyCount it already had; it is not reset to
                // zero.
                if (cursor.moveToFirst()) {
                    msg.replyCount = cursor.getInt(0);
                }
            }
        }
    }
}
