package com.dornemex.eas.eclite.cache;

import android.database.Cursor;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.melvenix.android.dao.DaoManager;

import java.util.HashMap;
import java.util.List;

/**
 * Extra fields pushed for stored messages after they were sent, such as "msgEdit" or "pin".
 */
public class MsgExtFieldsStore extends Store {
    public static final MsgExtFieldsStore DUMY = new MsgExtFieldsStore();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE MsgExtFieldsStore (groupId TEXT, msgId TEXT NOT NULL, type TEXT NOT NULL, value TEXT,"
                + " PRIMARY KEY (msgId, type))";
    }

    /** Keeps a field pushed for a stored message (one of each type a message). */
    public static void save(String groupId, String msgId, String type, String value) {
        DaoManager.getDatabase(groupId, true).execSQL(
                "INSERT OR REPLACE INTO MsgExtFieldsStore (groupId, msgId, type, value) VALUES (?, ?, ?, ?)",
                new Object[]{groupId, msgId, type, value});
    }

    /** Sets extFieldsMap of each message from the rows stored for it, and has the message read them. */
    public static void getAndAttachToMsgList(String groupId, List<RecMessageItem> list) {
        if (list == null) {
            return;
        }
        for (RecMessageItem msg : list) {
            try (Cursor cursor = DaoManager.getDatabase(groupId, false).rawQuery(
                    "SELECT type, value FROM MsgExtFieldsStore WHERE groupId=? AND msgId=?",
                    new String[]{groupId, msg.msgId})) {
                if (cursor.getCount() > 0) {
                    msg.extFieldsMap = new HashMap<>();
                    while (cursor.moveToNext()) {
                        msg.extFieldsMap.put(cursor.getString(0), cursor.getString(1));
                    }
                    msg.parseExtFields();
                }
            }
        }
    }
}
