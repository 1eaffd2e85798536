package com.dornemex.eas.eclite.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.melvenix.android.dao.MsgSliceStore;
import com.melvenix.android.dao.DaoManager;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.File;
import java.util.List;

import config.AppContextHolder;
import msgslice.MsgSlice;
import msgslice.SliceUtils;

/**
 * Entry to the signed-in user's local data: groups, people and messages in the local database,
 * the user's cache directory and a few per-user values. init binds it to a user.
 */
public final class Cache {
    private static volatile String id = "";
    private static volatile boolean loaded;

    private Cache() {
    }

    public static void init(String userId) {
        setId(userId);
        loaded = true;
    }

    public static void setId(String userId) {
        id = userId == null ? "" : userId;
    }

    public static String getId() {
        return id;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /** Forgets the user; the next init binds the cache again. */
    public static void clear() {
        loaded = false;
    }

    /** Drops the open database, so the next access reopens it. */
    public static void reset() {
        DaoManager.reset();
    }

    /** The user's cache directory, made on first use; empty when no user is bound. */
    public static String getCachePath() {
        if (id.isEmpty()) {
            return "";
        }
        File dir = new File(AppContextHolder.getContext().getFilesDir(), "users/" + id);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences("cache_" + id, Context.MODE_PRIVATE);
    }

    public static String getAuthToken(String eid) {
        return prefs().getString("authToken_" + eid, "");
    }

    public static String getLastUpdateTime(String networkId) {
        return prefs().getString("groupUpdateTime_" + networkId, "");
    }

    public static void setLastUpdateTime(String networkId, String updateTime) {
        prefs().edit().putString("groupUpdateTime_" + networkId, updateTime).apply();
    }

    public static String getPersonLastUpdateTime() {
        return prefs().getString("personUpdateTime", "");
    }

    /** Whether voice messages play through the earpiece. */
    public static boolean isEarpieceMode() {
        return prefs().getBoolean("earpieceMode", false);
    }

    /** The group as the local store holds it, with its members (paticipant). */
    public static Group getGroup(String groupId) {
        Group group = XTMessageDataHelper.loadGroupById(groupId);
        if (group != null) {
            XTMessageDataHelper.loadParticipantsInto(group);
        }
        return group;
    }

    public static PersonDetail getPersonDetail(String personId) {
        return PersonCacheDao.getInstance().getByPersonId(personId);
    }

    public static PersonDetail getPerson(String personId) {
        return getPersonDetail(personId);
    }

    public static PersonDetail getPersonByIntId(Integer id) {
        return PersonCacheDao.getInstance().getByIntId(id);
    }

    public static void saveMsg(String groupId, RecMessageItem msg, boolean isSyncSuccess, String reason) {
        MsgCacheItem.insertOrUpdate(null, groupId, msg, isSyncSuccess);
    }

    /** Public-account messages are kept under their group as well. */
    public static void savePublicMsg(String publicId, String groupId, RecMessageItem msg) {
        MsgCacheItem.insertOrUpdate(null, groupId, msg, true);
    }

    public static void updateMessage(String groupId, RecMessageItem msg, String reason) {
        MsgCacheItem.insertOrUpdate(null, groupId, msg, true);
    }

    public static void deleteMsg(String groupId, RecMessageItem msg) {
        MsgCacheItem.delete(groupId, msg);
    }

    /** Stores fetched messages of a group in one transaction. */
    public static void saveMsgList(String groupId, String msgType, String cacheMsgId, List<RecMessageItem> msgs,
                                   String reason) {
        if (msgs == null || msgs.isEmpty()) {
            return;
        }
        SQLiteDatabase db = DaoManager.getDatabase(groupId, true);
        db.beginTransaction();
        try {
            for (RecMessageItem msg : msgs) {
                MsgCacheItem.insertOrUpdate(db, groupId, msg, true);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        MsgSliceStore.save(new MsgSlice(SliceUtils.extractMsgs(msgs), groupId));
    }

    public static void saveMsgs(String groupId, String msgType, String cacheMsgId, List<RecMessageItem> msgs,
                                String reason) {
        saveMsgList(groupId, msgType, cacheMsgId, msgs, reason);
    }
}
