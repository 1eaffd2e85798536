/*
 * Keeps one row per conversation with its name, type, avatar url and latest send time.
 * updateByGroups writes a batch on the caller's database in a single transaction, updating rows
 * that exist and inserting the ones that are missing.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.model.Group;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.List;

/**
 * The conversations the user chatted in lately, one row per group with its latest time.
 */
public class RecentContactCacheItem extends Store {
    public static final RecentContactCacheItem DUMY = new RecentContactCacheItem();

    @Override
    public String getCreateSQL() {
        // groupId is the primary key, and the update-then-insert in updateByGroups relies on it to
        // keep one row per group.
        return "CREATE TABLE RecentContactCacheItem (groupId TEXT PRIMARY KEY NOT NULL, groupName TEXT,"
                + " groupType INTEGER NOT NULL DEFAULT 0, headerUrl TEXT, lastMsgSendTime TEXT)";
    }

    /** Adds or refreshes the rows of the given groups. */
    public static void updateByGroups(SQLiteDatabase db, List<Group> groups) {
        if (groups == null || groups.isEmpty()) {
            return;
        }
        db.beginTransaction();
        try {
            for (Group g : groups) {
                // A group without an id cannot be keyed, so it is skipped without failing the rest
                // of the batch.
                if (g == null || g.groupId == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("groupName", g.groupName);
                values.put("groupType", g.groupType);
                values.put("headerUrl", g.headerUrl);
                // When a last message is loaded, its sendTime is used in place of the group's own
                // lastMsgSendTime.
                values.put("lastMsgSendTime", g.lastMsg != null ? g.lastMsg.sendTime : g.lastMsgSendTime);
                // update returns the number of rows it changed, so 0 means the group has no row
                // yet. In that case groupId is added to the same values and the row is inserted: a
                // new group gives 0 and then an insert, while a known group gives 1 and no insert.
                if (db.update("RecentContactCacheItem", values, "groupId=?", new String[]{g.groupId}) == 0) {
                    values.put("groupId", g.groupId);
                    db.insert("RecentContactCacheItem", null, values);
                }
            }
            // If any group throws, none of the batch's changes are kept.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
