/*
 * Keeps the ParticipantCacheItem table, one row per group member, in step with group lists, and
 * answers which groups contain given people. bulkUpsertParticipants writes through a database the
 * caller passes in. The static lookup and delete open their own database through DaoManager. The
 * rows the upsert writes are the ones queryGroupIdsByPersonIds later reads back as distinct group
 * ids.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Group;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The members of each group, rows (groupId, personId) of ParticipantCacheItem.
 */
public class XTParticipantDataHelper {
    public XTParticipantDataHelper(Context context) {
    }

    /** Whether the groups come from the plain group list; members are stored alike either way. */
    public void setMelvenixMode(boolean melvenixMode) {
    }

    /** Replaces the stored members of each group that carries its participant ids. */
    public void bulkUpsertParticipants(SQLiteDatabase db, List<Group> groups) {
        // Nothing to write, so no transaction is opened.
        if (groups == null || groups.isEmpty()) {
            return;
        }
        // All groups share one transaction. If any step throws, endTransaction runs without
        // setTransactionSuccessful and rolls back, so the table stays as it was.
        db.beginTransaction();
        try {
            for (Group g : groups) {
                // A group with no participant list is skipped, not cleared, so its stored members
                // stay as they were.
                if (g == null || g.groupId == null || g.paticipantIds == null || g.paticipantIds.isEmpty()) {
                    continue;
                }
                // Deleting before inserting makes this a replace: members no longer in the list
                // are removed instead of lingering.
                db.delete("ParticipantCacheItem", "groupId=?", new String[]{g.groupId});
                for (String personId : g.paticipantIds) {
                    ContentValues values = new ContentValues();
                    values.put("groupId", g.groupId);
                    values.put("personId", personId);
                    db.insert("ParticipantCacheItem", null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The groups any of the persons is a member of. */
    public static List<String> queryGroupIdsByPersonIds(List<String> personIds) {
        List<String> groupIds = new ArrayList<>();
        if (personIds == null || personIds.isEmpty()) {
            return groupIds;
        }
        // One bound parameter per person, e.g. three ids give IN (?,?,?), so the ids reach SQLite
        // as arguments rather than SQL text.
        String placeholders = TextUtils.join(",", Collections.nCopies(personIds.size(), "?"));
        try (Cursor cursor = DaoManager.getDatabase(null, false).rawQuery(
                "SELECT DISTINCT groupId FROM ParticipantCacheItem WHERE personId IN (" + placeholders + ")",
                personIds.toArray(new String[0]))) {
            while (cursor.moveToNext()) {
                groupIds.add(cursor.getString(0));
            }
        }
        return groupIds;
    }

    /**
     * Every deletion commits together or none does. personIds must be non-null, since it is
     * iterated directly.
     */
    public static void deleteParticipants(List<String> personIds, String groupId) {
        SQLiteDatabase db = DaoManager.getDatabase(groupId, true);
        db.beginTransaction();
        try {
            for (String personId : personIds) {
                db.delete("ParticipantCacheItem", "groupId=? AND personId=?", new String[]{groupId, personId});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
