/*
 * Maps a tag id to the id of the system calendar event its reminder was added as, one row per tag,
 * in the database returned by DaoManager.getInstance() rather than a per-group one.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;

import com.dornemex.eas.eclite.commons.store.Store;
import com.melvenix.android.dao.DaoManager;

/**
 * Which system calendar event a mark's reminder (tag ring) was added as.
 */
public class TagRingCacheItem extends Store {
    public static final TagRingCacheItem DUMY = new TagRingCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE TagRingCacheItem (tagId TEXT PRIMARY KEY NOT NULL, calendarId TEXT)";
    }

    public static void update(String tagId, String calendarId) {
        ContentValues values = new ContentValues();
        values.put("tagId", tagId);
        values.put("calendarId", calendarId);
        // replace removes any row with the same tagId before inserting, so a second call for the
        // same tag overwrites its calendarId.
        DaoManager.getInstance().getWritableDatabase().replace("TagRingCacheItem", null, values);
    }
}
