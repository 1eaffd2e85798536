/*
 * Room entity for the recent_emojis table, one row per person and emoji, holding a type, the
 * last-use timestamp and a use count. RecentEmojiRepository.recordUse fills these fields, and the
 * DAO reads and writes them through the accessors.
 */
package recentemoji;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "recent_emojis")
public class RecentEmoji {

    /**
     * An id of 0 means the row is not stored yet; the insert statement turns 0 into NULL so SQLite
     * assigns an id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String personId;
    private String emojiId;
    private int type;
    private long lastUseTs;
    private int count;

    public int getType() {
        return this.type;
    }

    public String getEmojiId() {
        return emojiId;
    }

    public int getId() {
        return id;
    }

    public long getLastUseTs() {
        return lastUseTs;
    }

    public String getPersonId() {
        return this.personId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastUseTs(long lastUseTs) {
        this.lastUseTs = lastUseTs;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
