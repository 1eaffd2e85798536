package com.melvenix.android.dao;

import android.content.ContentValues;
import android.content.Context;

import com.melvenix.android.domain.MarkInfo;

/**
 * The user's marks as stored locally; keeps which calendar event a mark was added as.
 */
public class MarkDao {
    public MarkDao(Context context, String userId) {
    }

    public void update(MarkInfo mark) {
        ContentValues values = new ContentValues();
        values.put("tagId", mark.tagId);
        values.put("calendarId", mark.calendarId);
        DaoManager.getInstance().getWritableDatabase().replace("MarkCacheItem", null, values);
    }
}
