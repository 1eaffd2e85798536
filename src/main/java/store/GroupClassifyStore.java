/*
 * Keeps the group classifications as one JSON array in the app prefs. Every read parses the whole
 * list and every write serialises it back, so save is a read-modify-write. The synchronized
 * methods of the single instance keep that step whole among its callers. A missing or empty entry
 * reads as an empty list.
 */
package store;

import com.galvonex.domain.GroupClassifyEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.prefs.AppPrefs;
import util.GsonHolder;

/**
 * The user's group classifications (the chat-list filters), kept in the prefs as JSON under
 * "group_classify_list".
 */
public final class GroupClassifyStore {
    private static final GroupClassifyStore INSTANCE = new GroupClassifyStore();
    private static final String KEY = "group_classify_list";

    public static GroupClassifyStore instance() {
        return INSTANCE;
    }

    public synchronized List<GroupClassifyEntity> list() {
        String json = AppPrefs.getInstance().getString(KEY);
        List<GroupClassifyEntity> list = json == null || json.isEmpty() ? null
                : GsonHolder.getGson().fromJson(json, new TypeToken<List<GroupClassifyEntity>>() {
                }.getType());
        // Gson can return null (for the text "null"), so callers still get a list.
        return list == null ? new ArrayList<>() : list;
    }

    public synchronized void saveAll(List<GroupClassifyEntity> list) {
        AppPrefs.getInstance().putString(KEY, GsonHolder.getGson().toJson(list));
    }

    /** Adds the classification, or replaces the one with its id. */
    public synchronized void save(GroupClassifyEntity entity) {
        List<GroupClassifyEntity> list = list();
        for (int i = 0; i < list.size(); i++) {
            // Entries with a null id never match, so an entity whose id is null is always
            // appended.
            if (list.get(i).id != null && list.get(i).id.equals(entity.id)) {
                // Only the first match is replaced; a later entry with the same id stays.
                list.set(i, entity);
                saveAll(list);
                return;
            }
        }
        list.add(entity);
        saveAll(list);
    }
}
