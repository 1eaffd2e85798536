/*
 * Stores the nickname each person has within a group, keyed by the pair (groupId, personId).
 * upsert rebuilds one group's rows from its participant list on a database handle the caller
 * passes in. The two readers open the group's database themselves through DaoManager.getDatabase
 * with false, and they see only what the last upsert wrote.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.dao.DaoManager;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.HashMap;

/**
 * The names people gave themselves in a group (taken from the participants' contactName).
 */
public class GroupNicknameStore extends Store {
    public static final GroupNicknameStore DUMY = new GroupNicknameStore();

    @Override
    public String getCreateSQL() {
        // The composite primary key allows one nickname per person per group, and the same person
        // can still have different nicknames in different groups.
        return "CREATE TABLE GroupNicknameStore (groupId TEXT NOT NULL, personId TEXT NOT NULL, nickname TEXT,"
                + " PRIMARY KEY (groupId, personId))";
    }

    /** Replaces the nicknames stored for the group with those of its participants. */
    public static void upsert(SQLiteDatabase db, Group g) {
        // Without a participant list the rows already stored for the group are left as they are
        // rather than cleared.
        if (g == null || g.groupId == null || g.paticipant == null) {
            return;
        }
        // Deleting first makes this a full replacement, so people who left the group or cleared
        // their contactName lose their row. No transaction is opened here, so whether the delete
        // and the inserts commit together depends on the caller's db.
        db.delete("GroupNicknameStore", "groupId=?", new String[]{g.groupId});
        for (PersonDetail person : g.paticipant) {
            // Null persons, persons without an id, and persons with an empty or null contactName
            // are skipped, so such a participant has no row and getNicknameByGroupIdPersonId
            // returns null for them.
            if (person != null && person.id != null && !TextUtils.isEmpty(person.contactName)) {
                ContentValues values = new ContentValues();
                values.put("groupId", g.groupId);
                values.put("personId", person.id);
                values.put("nickname", person.contactName);
                db.insert("GroupNicknameStore", null, values);
            }
        }
    }

    /** personId to nickname; empty when the group has none. */
    public static HashMap<String, String> getNicknamesByGroupId(String groupId) {
        HashMap<String, String> nicknames = new HashMap<>();
        try (Cursor cursor = DaoManager.getDatabase(groupId, false).rawQuery(
                "SELECT personId, nickname FROM GroupNicknameStore WHERE groupId=?", new String[]{groupId})) {
            while (cursor.moveToNext()) {
                // personId becomes the map key, and the primary key keeps one row per person
                // within the group, so no put overwrites another in one call.
                nicknames.put(cursor.getString(0), cursor.getString(1));
            }
        }
        return nicknames;
    }

    public static String getNicknameByGroupIdPersonId(String groupId, String personId) {
        try (Cursor cursor = DaoManager.getDatabase(groupId, false).rawQuery(
                "SELECT nickname FROM GroupNicknameStore WHERE groupId=? AND personId=?", new String[]{groupId, personId})) {
            // Returns null when the pair has no row.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
