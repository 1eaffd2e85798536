/*
 * Process-wide access point for the recent-emoji database, which is built on first use. It opens
 * the Room database with a WCDB open helper and TRUNCATE journaling. It exposes a person's recent
 * emojis as a single EmojiPage and records each use by inserting a new row or raising an existing
 * row's count and timestamp. Reads come back as LiveData; recordUse writes inside an AsyncJob,
 * while clearAll writes directly on the caller's thread.
 */
package recentemoji;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import action.JobAction;
import config.AppContextHolder;
import com.tencent.wcdb.room.db.WCDBOpenHelperFactory;
import com.galvonex.im.recentemoji.RecentEmojiDatabase;
import com.galvonex.utils.EmojiUtils;
import emoji.EmojiItem;
import emoji.ResEmojiItem;
import emojiadapter.EmojiPageAdapter;
import emojipanel.EmojiPage;
import task.AsyncJob;

import java.util.ArrayList;
import java.util.List;

public class RecentEmojiRepository {

    private RecentEmojiDatabase database;

    private static RecentEmojiRepository instance;

    private RecentEmojiRepository(Context context) {
        database = Room.databaseBuilder(context, RecentEmojiDatabase.class, "recent_emojis")
                .openHelperFactory(new WCDBOpenHelperFactory())
                .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
                .build();
    }

    public static RecentEmojiRepository getInstance() {
        // The first call creates the instance with the application context from AppContextHolder,
        // and later calls reuse it.
        if (instance == null) {
            instance = new RecentEmojiRepository(AppContextHolder.getContext());
        }
        return instance;
    }

    public LiveData<List<EmojiPage>> recentEmojis(String personId) {
        LiveData<List<RecentEmoji>> recent = getDatabase().recentEmojiDao().findRecent(personId);
        // Transformations.map runs the conversion on the main thread each time the query emits a
        // new list.
        return Transformations.map(recent, list -> toPoiItems(list));
    }

    /**
     * Builds exactly one page holding the recognised emojis in the query's newest-first order; a
     * null list, or one with no known emojis, gives one page with no items.
     */
    private List<EmojiPage> toPoiItems(List<RecentEmoji> list) {
        List<EmojiItem> recent = new ArrayList<>();
        if (list != null) {
            for(int i = 0; i < list.size(); i++) {
                String emo = list.get(i).getEmojiId();
                // Emojis without a known resource are skipped
                Integer resId = emo == null ? null : EmojiUtils.EMOJI_RES_MAP.get(emo);
                if (resId != null) {
                    ResEmojiItem item = new ResEmojiItem(resId, emo);
                    item.setType(0);
                    recent.add(item);
                }
            }
        }
        List<EmojiPage> panels = new ArrayList<>();
        EmojiPage poiItem = new EmojiPage();
        poiItem.setAdapter(new EmojiPageAdapter(recent));
        poiItem.setItems(recent);
        panels.add(poiItem);
        return panels;
    }

    private RecentEmojiDatabase getDatabase() {
        return database;
    }

    public void clearAll() {
        // Runs the delete synchronously on the calling thread.
        getDatabase().recentEmojiDao().clearAll();
    }

    public AsyncJob recordUse(final String personId, final String emojiId) {
        return AsyncJob.create(new JobAction() {
            @Override
            public void run() throws Exception {
                // The lookup and the write run as two separate DAO calls inside the job, not in
                // one shared transaction.
                RecentEmoji find = getDatabase().recentEmojiDao().find(personId, emojiId);
                // First use: count 1 and the current time, with id left at 0 so insert assigns one
                // and type left at 0.
                if (find == null) {
                    find = new RecentEmoji();
                    find.setLastUseTs(System.currentTimeMillis());
                    find.setCount(1);
                    find.setEmojiId(emojiId);
                    find.setPersonId(personId);
                    getDatabase().recentEmojiDao().insert(find);
                } else {
                    // Repeat use: for example, count 3 becomes 4 and lastUseTs moves to now, which
                    // puts the emoji at the front of findRecent's newest-first list.
                    find.setCount(find.getCount() + 1);
                    find.setLastUseTs(System.currentTimeMillis());
                    getDatabase().recentEmojiDao().update(find);
                }
            }
        });
    }
}
