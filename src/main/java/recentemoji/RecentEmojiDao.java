/*
 * Room data-access contract for recent_emojis, with every query keyed by personId. findRecent
 * gives an observable list of a person's 20 most recently used rows, newest first, and find
 * returns the single row for a person and emoji, or null.
 */
package recentemoji;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface RecentEmojiDao {

    @Query("select * from recent_emojis where personId = :personId order by lastUseTs desc limit 20")
    LiveData<List<RecentEmoji>> findRecent(String personId);

    @Query("select * from recent_emojis where personId = :personId and emojiId = :emojiId")
    RecentEmoji find(String personId, String emojiId);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(RecentEmoji recentEmoji);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(RecentEmoji recentEmoji);

    @Query("DELETE FROM recent_emojis")
    void clearAll();
}
