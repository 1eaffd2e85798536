package com.galvonex.im.recentemoji;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import recentemoji.RecentEmoji;
import recentemoji.RecentEmojiDao;

/**
 * Room database of the recently used emojis (file "recent_emojis", opened by RecentEmojiRepository).
 */
@Database(entities = {RecentEmoji.class}, version = 1, exportSchema = false)
public abstract class RecentEmojiDatabase extends RoomDatabase {
    public abstract RecentEmojiDao recentEmojiDao();
}
