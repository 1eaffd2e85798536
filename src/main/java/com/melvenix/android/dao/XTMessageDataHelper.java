package com.melvenix.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.loader.content.CursorLoader;

import com.HBIS.yzj.R;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.SimpleTableDefinition;
import com.melvenix.android.data.database.TableDefinition;
import com.melvenix.android.domain.RelationCompanyInfo;
import com.melvenix.android.domain.RelationGroupMsg;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.GroupNicknameStore;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.PublicGroupCacheItem;
import com.dornemex.eas.eclite.cache.RecentContactCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.galvonex.im.ChatViewHelper;
import com.galvonex.im.MarkBlock;
import com.galvonex.im.chat.entity.ChatConstants;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.todonoticenew.data.TodoNoticeCache;
import com.galvonex.utils.DateUtils;
import com.galvonex.utils.GroupDataUtils;
import com.galvonex.utils.NameTranslator;

import config.AppConstants;
import config.AppContextHolder;
import digest.ParticipantMd5Utils;
import locale.LocaleUtils;
import log.Logger;
import mapper.GroupCursorMapper;
import storage.PersonStore;
import storage.XtDatabase;
import app.prefs.TeamConfig;
import screen.PotentialChatFilter;
import settings.ChatFoldSettings;
import db.AppDatabase;
import async.AsyncRunner;
import app.util.ResourceUtils;
import app.util.StringUtils2;
import app.util.StringUtils3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

public class XTMessageDataHelper extends AbstractDataHelper<Group> {
    private String likePattern = "\"%" + AppConstants.EXT_GROUP_SUFFIX + "\"";
    private boolean showHidden = true;
    private String tableName;
    protected int showType;
    private String publicId;

    public XTMessageDataHelper(Context context) {
        super(context);
        tableName = GroupCacheItem.DUMY.getStoreName();
    }

    public XTMessageDataHelper(Context context, int showType, String publicId) {
        super(context);
        this.showType = showType;
        this.publicId = publicId;

        if (showType == 3)
            tableName = PublicGroupCacheItem.DUMY.getStoreName();
        else if (showType == 4)
            tableName = "GroupCacheItem";
        else
            tableName = GroupCacheItem.DUMY.getStoreName();
    }

    private static SQLiteDatabase getGroupDatabase(String xtid, boolean isWriteable) {
        return DaoManager.getGroupDatabase(xtid, isWriteable);
    }

    private static SQLiteDatabase getParticipantDatabase(String xtid, boolean isWriteable) {
        return DaoManager.getParticipantDatabase(xtid, isWriteable);
    }

    private SQLiteDatabase getDatabase(boolean writable) {
        if (showType == 4) {
            return writable ? DaoManager.getInstance().getWritableDatabase()
                    : DaoManager.getInstance().getReadableDatabase();
        }
        return writable ? AppDatabase.getWritableDb() : AppDatabase.getInstance().getReadableDb();
    }

    private static List<Group> cursorToGroups(Cursor cursor) {
        List<Group> groups = new LinkedList<Group>();
        try {
            int N = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < N; i++) {
                Group e = GroupCursorMapper.fromCursor(cursor);
                groups.add(e);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
            groups = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return groups;
    }

    private static List<Group> cursorToGroupsNonNull(Cursor cursor) {
        List<Group> groups = new LinkedList<Group>();
        try {
            int N = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < N; i++) {
                Group e = GroupCursorMapper.fromCursor(cursor);
                cursor.moveToNext();
                if (null == e) {
                    continue;
                }
                groups.add(e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            groups = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return groups;
    }

    private static String buildFilterSql(String groupClassify, boolean includeSettings) {
        String filter = "";
        if (TextUtils.equals(groupClassify, "1")) {
            filter += " and unreadCount > 0 and delFlag='0' ";
            filter += " and status >> 1 & 1 = 1 ";
            filter += " and groupId != 'Android_DoNotDisturb' ";
            filter += " and groupId != 'Android_ExternalGroups' ";
        } else if (TextUtils.equals(groupClassify, "2")) {
            filter += " and groupType = '2' and ((status >> 3) & 1) = 1 and (status & 1) = 1 ";
        } else if (TextUtils.equals(groupClassify, "0")) {
            filter += " and delFlag='0' ";
            if (includeSettings) {
                boolean needHideDoNotDisturb = ChatFoldSettings.isDoNotDisturbFolded();
                boolean hiddenNoDisturbGroup = ChatFoldSettings.isHiddenChatFolded();
                if (needHideDoNotDisturb && hiddenNoDisturbGroup) {
                    filter += " and (groupType > 2 or (status >> 2 & 1 = 1 or status >> 1 & 1 = 1)) ";
                    filter += " and (status >> 2 & 1 = 1 or status >> 4 & 1 = 0) ";
                } else if (needHideDoNotDisturb) {
                    filter += " and (groupType > 2 or (status >> 2 & 1 = 1 or status >> 1 & 1 = 1)) ";
                    filter += " and groupId != 'Android_ExternalGroups' ";
                } else if (hiddenNoDisturbGroup) {
                    filter += " and (status >> 2 & 1 = 1 or status >> 4 & 1 = 0) ";
                    filter += " and groupId != 'Android_DoNotDisturb' ";
                } else {
                    filter += " and groupId != 'Android_DoNotDisturb' ";
                    filter += " and groupId != 'Android_ExternalGroups' ";
                }
            } else {
                filter += " and groupId != 'Android_DoNotDisturb' ";
                filter += " and groupId != 'Android_ExternalGroups' ";
            }
        } else if (TextUtils.equals(groupClassify, "4")) {
            filter += String.format(Locale.US, " and groupType = %d and delFlag = '0' ", 1);
        } else if (TextUtils.equals(groupClassify, "5")) {
            filter += String.format(Locale.US, " and groupType = %d and delFlag = '0' ", 2);
        } else if (TextUtils.equals(groupClassify, "7")) {
            filter += " and groupType >= 3 and groupType <= 7 and delFlag = '0' and groupId != 'Android_PublicAccount'";
        } else if (TextUtils.equals(groupClassify, "6")) {
            Set<String> set = PotentialChatFilter.getPotentialGroupIds();
            StringBuilder stringBuilder = new StringBuilder(" and groupId in (");
            if (set != null && set.size() > 0) {
                for (String groupId : set) {
                    stringBuilder.append("'").append(groupId).append("',");
                }
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            stringBuilder.append(") ");
            filter += stringBuilder.toString();
        } else if (!TextUtils.isEmpty(groupClassify)) {
            filter += " and delFlag='0' ";
            filter += " and classifyId = '" + groupClassify + "' ";
        } else {
            filter += " and delFlag='0' ";
        }
        return filter;
    }

    public static String[] getBigInputDraft(String groupId) {
        return queryGroupColumns(groupId, new String[]{"bigInputDraft", "bigDraftDescriptor"});
    }

    public static void updatePreFetchStatus(String groupId, int status) {
        SQLiteDatabase db = getGroupDatabase(groupId, false);
        ContentValues values = new ContentValues();
        values.put("preFetchStatus", status);
        db.update("GroupCacheItem", values, "groupId = ?", new String[]{groupId});
    }

    public static Set<String> loadXtParticipantIds() {
        Set<String> ids = null;
        try (Cursor cursor = AppDatabase.getInstance().getReadableDb().rawQuery("select ParticipantCacheItem.personId as xtpid from " +
                "GroupCacheItem join ParticipantCacheItem on GroupCacheItem.delFlag = 0 " +
                "and GroupCacheItem.groupType = 3 and GroupCacheItem.groupId = ParticipantCacheItem.groupId", null)) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String personId = cursor.getString(cursor.getColumnIndex("xtpid"));
                if (personId != null && (personId.startsWith("XT-") || personId.startsWith("xt-"))) {
                    if (ids == null) {
                        ids = new HashSet<>();
                    }
                    ids.add(personId);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ids;
    }

    public static void saveGroupDraft(Context context, String groupId, String publicId, String content, String smallDraft) {
        if (!TextUtils.isEmpty(publicId)) {
            savePublicDraft(context, groupId, publicId, content);
        } else {
            saveChatDraft(context, groupId, content, smallDraft);
        }
    }

    public static void saveChatDraft(final Context context, final String groupId, String content, final String smallDraft) {
        if (content == null) {
            return;
        }
        String tempContent = content;
        if (TextUtils.isEmpty(content.trim())) {
            tempContent = "";
        }
        AsyncRunner.execute(tempContent, new AsyncRunner.AsyncCallback<String>() {
            @Override
            public void doInBackground(String s) throws AbsException {
                XTMessageDataHelper helper = new XTMessageDataHelper(context, 0, null);
                String content = helper.getDraftContentOf(groupId);
                if (TextUtils.isEmpty(s) && TextUtils.isEmpty(content)) {
                    return;
                }
                if (s.equals(content)) {
                    //如果没有发生变化，则不存库
                    return;
                }
                helper.saveDraft(groupId, s, true, smallDraft);
            }

            @Override
            public void onFail(String s, AbsException e) {

            }

            @Override
            public void onSuccess(String s) {

            }
        });
    }

    public static void savePublicDraft(final Context context, final String groupId, final String xtid, String content) {
        if (content == null) {
            return;
        }
        String tempContent = content.trim();
        if (!TextUtils.isEmpty(tempContent)) {
            tempContent = StringUtils3.normalize(content);
        }
        AsyncRunner.execute(tempContent, new AsyncRunner.AsyncCallback<String>() {
            @Override
            public void doInBackground(String s) throws AbsException {
                XTMessageDataHelper helper = new XTMessageDataHelper(context, 3, xtid);
                helper.setPublicId(xtid);
                String content = helper.getDraftContentOf(groupId);
                if (TextUtils.isEmpty(s) && TextUtils.isEmpty(content)) {
                    return;
                }
                if (s.equals(content)) {
                    //如果没有发生变化，则不存库
                    return;
                }
                helper.saveDraft(groupId, s, false, null);
            }

            @Override
            public void onFail(String s, AbsException e) {

            }

            @Override
            public void onSuccess(String s) {

            }
        });
    }

    private static void updateGroupColumns(String groupId, String[] columns, String[] values) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        ContentValues cv = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            cv.put(columns[i], values[i]);
        }
        SQLiteDatabase groupDb = AppDatabase.getWritableDb();
        groupDb.update("GroupCacheItem", cv, "groupId = ?", new String[]{groupId});
        if (GroupDataUtils.isExternal(groupId)) {
            //外部组群的话，更新kdweibo表
            SQLiteDatabase kdDb = DaoManager.getInstance().getWritableDatabase();
            kdDb.update("GroupCacheItem", cv, "groupId = ?", new String[]{groupId});
        }
    }

    private static String[] queryGroupColumns(String groupId, String[] columns) {
        String[] result = new String[columns.length];
        try {
            SQLiteDatabase db = AppDatabase.getWritableDb();
            try (Cursor cursor = db.query("GroupCacheItem", columns,
                    "groupId = ?", new String[]{groupId}, null, null, null)) {
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < columns.length; i++) {
                        result[i] = cursor.getString(cursor.getColumnIndex(columns[i]));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String getSmallDraftDescriptor(String groupId) {
        String smallDraftDescriptor = queryGroupColumns(groupId, new String[]{"smallDraftDescriptor"})[0];
        return smallDraftDescriptor;
    }

    public static String getDraftContent(Context context, String groupId, String publicId) {
        if (!TextUtils.isEmpty(groupId)) {
            int type = 0;
            if (!TextUtils.isEmpty(publicId)) {
                type = 3;
            }
            return new XTMessageDataHelper(context, type, publicId).getDraftContentOf(groupId);
        }
        return null;
    }

    private static boolean isInactivePersonGroup(Group group) {
        try {
            PersonDetail person = group.paticipant.get(0);
            if (!person.isAcitived() && !StringUtils3.isBlank(person.name)) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    public static String findGroupIdByPerson(String personId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getParticipantDatabase(personId, false);
            cursor = db.rawQuery(
                    "SELECT g.groupId FROM GroupCacheItem g, ParticipantCacheItem p"
                            + " WHERE g.groupId=p.groupId and (g.groupType=1 or g.groupType=3 or g.groupType=7)"
                            + " and p.personId=?",
                    new String[]{personId});
            String groupId = null;
            if (cursor.moveToFirst()) {
                groupId = cursor.getString(cursor.getColumnIndex("groupId"));
            }
            return groupId;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    public static int countParticipants(String groupId) {
        if (groupId == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getGroupDatabase(groupId, false);
            cursor = db.rawQuery(
                    "select personId from ParticipantCacheItem where groupId=? group by personId",
                    new String[]{groupId});
            int result = cursor.getCount();
            return result + 1;
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    public static int countEnabledGroupChats() {
        Cursor cursor = null;
        int count = -1;
        try {
            SQLiteDatabase db = AppDatabase.getInstance().getReadableDb();
            cursor = db.rawQuery("SELECT count(*) FROM GroupCacheItem"
                    + " where groupType = 2 and delFlag!='1' and (status & 1)=1", null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            ResourceUtils.closeQuietly(cursor);
        }

        return count;
    }

    public static int countGroupsByParticipantsMd5(boolean realXtDatabase, String md5) {
        String sql = "SELECT participantsMD5 FROM GroupCacheItem where ((status)&1)==1 and participantsMD5 = '"
                + md5 + "'";

        int count = 0;
        String xtId = realXtDatabase ? AppConstants.EXT_GROUP_SUFFIX : "";
        Cursor cursor = XTMessageDataHelper.getGroupDatabase(xtId, false).rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getCount();
        }
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }

    public static Cursor queryGroupsByMd5(boolean nGroup, String md5) {
        String sql = "SELECT * FROM GroupCacheItem where ((status)&1)==1 and participantsMD5 = '" + md5
                + "' order by lastChangedTime DESC";
        String xtId = nGroup ? AppConstants.EXT_GROUP_SUFFIX : "";
        Cursor cursor = XTMessageDataHelper.getGroupDatabase(xtId, false).rawQuery(sql, null);
        return cursor;
    }

    public static String getLastMsgIdOfGroup(String groupId) {
        String lastMsgId = null;

        Cursor cursor = null;
        try {
            SQLiteDatabase db = XTMessageDataHelper.getGroupDatabase(groupId, true);
            cursor = db.query(
                    "GroupCacheItem",
                    new String[]{"lastMsgId"},
                    "groupId=? and groupType = 1",
                    new String[]{groupId},
                    null,
                    null,
                    null);

            if (cursor.moveToFirst()) {
                lastMsgId = cursor.getString(cursor.getColumnIndex("lastMsgId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return lastMsgId;
    }

    public void loadAllInnerSingleChats() {
        Logger.debug("msgcache", "XTMDH, ->loadAllInnerSingleChats");
        List<Group> chats = XTMessageDataHelper.cursorToGroups(
                AppDatabase.getWritableDb().query(GroupCacheItem.DUMY.getStoreName(), null,
                        " groupType = 1 and delFlag = '0' and status >> 4 & 1 = 0 ",
                        null, null, null, null));
        if (chats != null) {
            for (int i = 0; i < chats.size(); ++i) {
                XTMessageDataHelper.loadParticipantsInto(chats.get(i));
            }
        }
        Logger.debug("msgcache", "XTMDH, <-loadAllInnerSingleChats");
        if (chats != null) {
            String idsString = chats.stream()
                    .filter(group -> isInactivePersonGroup(group))
                    .map(XTMessageDataHelper::formatGroupIdQuoted)
                    .collect(Collectors.joining(","));
            Logger.debug("msgcache", idsString);

            String updateSql = "UPDATE GroupCacheItem SET delFlag = 2 WHERE groupId in (" + idsString + ")";
            SQLiteDatabase db = getDatabase(true);
            db.execSQL(updateSql);
        }
    }

    public static List<Group> loadAllInnerChatGroups() {
        Logger.debug("msgcache", "XTMDH, ->loadAllInnerChatGroups");
        List<Group> chats = XTMessageDataHelper.cursorToGroups(
                AppDatabase.getWritableDb().query(GroupCacheItem.DUMY.getStoreName(), null,
                        " groupType between 1 and 2 and delFlag = '0' and status >> 4 & 1 = 0 ",
                        null, null, null, null));
        if (chats != null) {
            for (int i = 0; i < chats.size(); ++i) {
                XTMessageDataHelper.loadParticipantsInto(chats.get(i));
            }
        }
        Logger.debug("msgcache", "XTMDH, <-loadAllInnerChatGroups");
        return chats;
    }

    private static String formatGroupIdQuoted(Group g) {
        return String.format(Locale.US, "'%s'", g.groupId);
    }

    public static List<String> loadPreFetchGroupIds() {
        List<String> groupIds = new ArrayList<>();
        Cursor cursor = null;
        Cursor cursor2 = null;
        try {
            SQLiteDatabase db2 = DaoManager.getInstance().getReadableDatabase();
            cursor = db2.query("GroupCacheItem", new String[]{"groupId"}, "preFetchStatus = ?",
                    new String[]{"1"}, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); ++i) {
                    String groupId = cursor.getString(cursor.getColumnIndex("groupId"));
                    if (!TextUtils.isEmpty(groupId)) {
                        groupIds.add(groupId);
                    }
                    cursor.moveToNext();
                }
            }

            SQLiteDatabase db = AppDatabase.getInstance().getReadableDb();
            cursor2 = db.query("GroupCacheItem", new String[]{"groupId"}, "preFetchStatus = ?",
                    new String[]{"1"}, null, null, null);
            if (cursor2 != null) {
                cursor2.moveToFirst();
                for (int i = 0; i < cursor2.getCount(); ++i) {
                    String groupId = cursor2.getString(cursor2.getColumnIndex("groupId"));
                    if (!TextUtils.isEmpty(groupId)) {
                        groupIds.add(groupId);
                    }
                    cursor2.moveToNext();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            ResourceUtils.closeQuietly(cursor);
            ResourceUtils.closeQuietly(cursor2);
        }
        return groupIds;
    }

    public static List<Group> loadChatGroups(boolean nGroup, int size, String classifyId, boolean excludeSpace) {

        long start = System.currentTimeMillis();
        String sql = "SELECT * FROM GroupCacheItem where (groupType = 1 or groupType = 2) and delFlag!='1'";

        if (excludeSpace) {
            sql = "SELECT * FROM GroupCacheItem where (groupType = 1 or groupType = 2) and delFlag!='1'"
                    + " and (groupClass is null or groupClass!='space') ";
        }

        if (!nGroup) {
            sql += " and ((status>>4)&1)=0 ";
        }

        if (!TextUtils.isEmpty(classifyId)) {
            sql += buildFilterSql(classifyId, false);
        }
        sql += " and _id in (select min(_id) from GroupCacheItem group by groupId) ";
        sql += " and (status & 1)=1 ORDER BY (status >> 2 & 1) DESC, lastMsgSendTime DESC LIMIT " + size;
        List<Group> list = XTMessageDataHelper.cursorToGroups(AppDatabase.getInstance().getReadableDb().rawQuery(sql, null));

        Logger.perf("Group loadGroups", "size:" + ((list != null) ? list.size() : 0)
                + "   cost:" + (System.currentTimeMillis() - start));
        return list;
    }

    public static List<Group> loadPublicGroups(boolean notGNumber) {
        long start = System.currentTimeMillis();
        List<Group> list = new LinkedList<>();
        String sql = "";
        sql = "SELECT * FROM GroupCacheItem"
                + " where groupType = 2 and delFlag!='1' and (status & 1)=1 ORDER BY (status >> 2 & 1) DESC, lastMsgSendTime DESC";
        if (!notGNumber) {
            sql = "SELECT * FROM GroupCacheItem"
                    + " where groupType = 2 and delFlag!='1' and ((status>>4)&1)=0"
                    + " and (status & 1)=1 ORDER BY (status >> 2 & 1) DESC, lastMsgSendTime DESC";
        }

        list = XTMessageDataHelper.cursorToGroups(AppDatabase.getInstance().getReadableDb().rawQuery(sql, null));

        Logger.perf("Group loadGroups", "size:" + ((list != null) ? list.size() : 0) + "   cost:" + (System.currentTimeMillis() - start));
        return list;
    }

    public static List<Group> loadManagedGroups(int start, int length) {
        List<Group> list = new LinkedList<>();

        String sql = "";
        sql = "SELECT * FROM GroupCacheItem where groupType = 2  and (status & 1)=1 and ((status>>4)&1)=0 and (groupClass is null or groupClass <> 'dept')"
                + " and managerIds is not null and managerIds like '%" + Me.get().id + "%'"
                + " ORDER BY (status >> 2 & 1) DESC, lastMsgSendTime DESC LIMIT " + start + "," + length;
        list = XTMessageDataHelper.cursorToGroupsNonNull(AppDatabase.getInstance().getReadableDb().rawQuery(sql, null));

        return list;
    }

    public static List<Group> searchManagedGroups(String search) {
        List<Group> list = new LinkedList<>();

        String sql = "";
        sql = "SELECT * FROM GroupCacheItem where groupType = 2  and (status & 1)=1 and ((status>>4)&1)=0 and (groupClass is null or groupClass <> 'dept')"
                + " and managerIds is not null and managerIds like '%" + Me.get().id + "%' and groupName like ?"
                + " ORDER BY (status >> 2 & 1) DESC, lastMsgSendTime DESC";
        list = XTMessageDataHelper.cursorToGroupsNonNull(AppDatabase.getInstance().getReadableDb()
                .rawQuery(sql, new String[]{"%" + search + "%"}));

        return list;
    }

    public static List<Group> loadRecentGroups(int limit, boolean includeHidden) {
        List<Group> list = new LinkedList<>();
        String sql = "SELECT * FROM GroupCacheItem"
                + " where delFlag='0'"
                + " and fold='0'"
                + " and (groupType = '1' or groupType = '2')"
                + " and (status & 1) = 1 ";
        if (!includeHidden) {
            sql += "and (status >> 4 & 1) = 0";
        }
        sql += " order by lastChangedTime DESC LIMIT " + limit;

        Cursor cursor = AppDatabase.getInstance().getReadableDb().rawQuery(sql, null);
        list = XTMessageDataHelper.cursorToGroups(cursor);
        return list;
    }

    public static List<PersonDetail> loadParticipants(String groupId) {
        Cursor c = null;
        List<PersonDetail> list = new LinkedList<PersonDetail>();
        List<String> pIds = new LinkedList<String>();
        boolean needXtDatabase = GroupDataUtils.isExternal(groupId);
        List<String> ids = new ArrayList<String>();
        try {
            c = getGroupDatabase(groupId, false).rawQuery("select personId from ParticipantCacheItem where groupId=?",
                    new String[]{groupId});
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            ResourceUtils.closeQuietly(c);
        }

        //分批抓用户，每批200人
        final int BATCH_SIZE = 200;
        int idSize = ids.size();
        int group = (int) Math.ceil(idSize * 1.0 / BATCH_SIZE);
        for (int i = 0; i < group; i++) {
            int arrayCopyNum = BATCH_SIZE;
            if (i == group - 1) {
                int yuShu = idSize % BATCH_SIZE;
                arrayCopyNum = yuShu == 0 ? BATCH_SIZE : yuShu;
            }
            List<String> myList = new ArrayList<String>(ids.subList(i * BATCH_SIZE, i * BATCH_SIZE + arrayCopyNum));
            StringBuilder sql = new StringBuilder("(");
            String[] pIdArray = new String[myList.size()];
            for (int j = 0; j < myList.size(); j++) {
                sql.append("?,");
                pIdArray[j] = myList.get(j);
            }
            sql.deleteCharAt(sql.length() - 1);
            sql.append(")");
            try {
                c = (needXtDatabase ? XtDatabase.getDatabase() : PersonStore.getDatabase())
                        .rawQuery("select * from PersonCacheItem where personId in " + sql.toString(), pIdArray);

                while (c.moveToNext()) {
                    PersonDetail person = PersonCacheDao.getInstance().readFromCursor(c);
                    if (!pIds.contains(person.id)) {
                        if (GroupDataUtils.isExternal(groupId) && !GroupDataUtils.isExternal(person.id)) {
                            Logger.info("ParticipantCacheItem", "外部组参与人过滤内部人员");
                            continue;
                        }
                        pIds.add(person.id);
                        list.add(person);
                    }
                }
                myList.removeAll(pIds);
                for (String id : myList) {
                    pIds.add(id);
                    PersonDetail person = new PersonDetail();
                    person.id = id;
                    list.add(person);
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            } finally {
                ResourceUtils.closeQuietly(c);
            }
        }
        HashMap<String, String> groupNickName = GroupNicknameStore.getNicknamesByGroupId(groupId);
        if (null != groupNickName) {
            for (PersonDetail tempPerson : list) {
                if (null != tempPerson && !TextUtils.isEmpty(tempPerson.id)) {
                    if (StringUtils3.isBlank(tempPerson.remark)) {
                        String groupRemark = groupNickName.get(tempPerson.id);
                        if (!TextUtils.isEmpty(groupRemark)) {
                            tempPerson.name = groupRemark;
                        }
                    }
                }
            }
        }
        return list;
    }

    public static void loadParticipantsInto(Group g) {
        Cursor c = null;
        List<PersonDetail> list = new LinkedList<PersonDetail>();
        List<String> pIds = new LinkedList<String>();
        boolean needXtDatabase = GroupDataUtils.isExternal(g.groupId);
        List<String> ids = new ArrayList<String>();
        try {
            c = getGroupDatabase(g.groupId, false).rawQuery("select personId from ParticipantCacheItem where groupId=?",
                    new String[]{g.groupId});
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            ResourceUtils.closeQuietly(c);
        }

        //分批抓用户，每批200人
        final int BATCH_SIZE = 200;
        int idSize = ids.size();
        int group = (int) Math.ceil(idSize * 1.0 / BATCH_SIZE);
        for (int i = 0; i < group; i++) {
            int arrayCopyNum = BATCH_SIZE;
            if (i == group - 1) {
                int yuShu = idSize % BATCH_SIZE;
                arrayCopyNum = yuShu == 0 ? BATCH_SIZE : yuShu;
            }
            List<String> myList = new ArrayList<String>(ids.subList(i * BATCH_SIZE, i * BATCH_SIZE + arrayCopyNum));
            StringBuilder sql = new StringBuilder("(");
            String[] pIdArray = new String[myList.size()];
            for (int j = 0; j < myList.size(); j++) {
                sql.append("?,");
                pIdArray[j] = myList.get(j);
            }
            sql.deleteCharAt(sql.length() - 1);
            sql.append(")");
            try {
                c = (needXtDatabase ? XtDatabase.getDatabase() : PersonStore.getDatabase())
                        .rawQuery("select * from PersonCacheItem where personId in " + sql.toString(), pIdArray);

                while (c.moveToNext()) {
                    PersonDetail person = PersonCacheDao.getInstance().readFromCursor(c);
                    if (!pIds.contains(person.id)) {
                        if (g.isExtGroup() && !GroupDataUtils.isExternal(person.id)) {
                            Logger.info("ParticipantCacheItem", "外部组参与人过滤内部人员");
                            continue;
                        }
                        pIds.add(person.id);
                        list.add(person);
                    }
                }
                myList.removeAll(pIds);
                for (String id : myList) {
                    pIds.add(id);
                    PersonDetail person = new PersonDetail();
                    person.id = id;
                    list.add(person);
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            } finally {
                ResourceUtils.closeQuietly(c);
            }
        }
        HashMap<String, String> groupNickName = GroupNicknameStore.getNicknamesByGroupId(g.groupId);
        if (null != groupNickName) {
            for (PersonDetail tempPerson : list) {
                if (null != tempPerson && !TextUtils.isEmpty(tempPerson.id)) {
                    if (StringUtils3.isBlank(tempPerson.remark)) {
                        String groupRemark = groupNickName.get(tempPerson.id);
                        if (!TextUtils.isEmpty(groupRemark)) {
                            tempPerson.name = groupRemark;
                        }
                    }
                }
            }
        }

        g.paticipant = list;
        g.paticipantIds = pIds;
    }

    public static List<String> loadParticipantIds(String groupId) {
        Cursor cursor = null;
        List<String> ids = new LinkedList<String>();
        try {
            SQLiteDatabase db = getGroupDatabase(groupId, false);
            cursor = db.rawQuery("select * from ParticipantCacheItem where groupid=?",
                    new String[]{groupId});
            int personIdIdx = cursor.getColumnIndex("personId");
            while (cursor.moveToNext()) {
                if (!ids.contains(cursor.getString(personIdIdx))) {
                    if (GroupDataUtils.isExternal(groupId) &&
                            !GroupDataUtils.isExternal(cursor.getString(personIdIdx))) {
                        Logger.info("ParticipantCacheItem", "外部组参与人过滤内部人员");
                        continue;
                    }
                    ids.add(cursor.getString(personIdIdx));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ResourceUtils.closeQuietly(cursor);
        }
        return ids;
    }

    public static List<Group> loadAllGroups() {
        SQLiteDatabase db = getGroupDatabase(AppConstants.EXT_GROUP_SUFFIX, false);
        List<Group> list = null;
        Cursor cursor = db.rawQuery("SELECT * FROM GroupCacheItem", null);
        if (cursor != null) {
            list = new ArrayList<>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                Group g = GroupCursorMapper.fromCursor(cursor);
                if (g != null) {
                    list.add(g);
                }
            }
            cursor.close();
        }
        return list;
    }

    public static Group loadGroupById(String gId) {
        return loadGroup(gId, null, false);
    }

    public static Group loadGroupByPerson(String groupId, String personId) {
        return loadGroup(groupId, personId, true);
    }

    public static Group loadGroup(String gId, String personId, boolean originalArguments) {
        Cursor cursor = null;
        Group g = null;

        if (!StringUtils3.isEmpty(personId)) {
            SQLiteDatabase db2 = getParticipantDatabase(personId, false);
            cursor = db2.rawQuery("SELECT * FROM GroupCacheItem WHERE groupId in (SELECT groupId FROM "
                    + "ParticipantCacheItem where personId =?)", new String[]{personId});
        } else {
            if (StringUtils3.isEmpty(gId)) {
                return null;
            }
            SQLiteDatabase db = getGroupDatabase(gId, false);
            cursor = db.rawQuery("SELECT * FROM GroupCacheItem WHERE groupId=?", new String[]{gId});
        }

        List<Group> gList = cursorToGroups(cursor);
        if (gList == null || gList.isEmpty()) {
            return null;
        }
        g = gList.get(0);

        if (!StringUtils3.isEmpty(g.lastMsgId)) {
            g.lastMsg = MsgCacheItem.loadMsg(g.groupId, g.lastMsgId);
        }
        if (originalArguments) {
            loadParticipantsInto(g);
        }
        return g;
    }

    public static void deleteGroupCache(String groupId) {
        XTMessageDataHelper.getGroupDatabase(groupId, true)
                .execSQL("DELETE FROM GroupCacheItem WHERE groupId=?", new Object[]{groupId});
        XTMessageDataHelper.getGroupDatabase(groupId, true)
                .execSQL("DELETE FROM ParticipantCacheItem WHERE groupId=?", new Object[]{groupId});
    }

    private static String buildLastMsgContent(String senderName, String lastMsgContent, boolean canEmotion) {
        String temp = senderName;
        if (canEmotion) {
            temp = NameTranslator.translateName(senderName);
        }
        LocaleUtils.isChinese();

        if (temp != null && temp.length() > Integer.MAX_VALUE) {
            temp = temp.substring(0, Integer.MAX_VALUE - 1) + "… ";
        }

        if (!TextUtils.isEmpty(temp)) {
            lastMsgContent = temp + ": " + (lastMsgContent == null ? "" : lastMsgContent);
        }

        return lastMsgContent;
    }

    public int updateLastMsgInfo(Group g) {
        if (g == null || g.lastMsg == null) {
            return -1;
        }
        ContentValues value = new ContentValues();
        value.put("lastMsgId", g.lastMsg.msgId);
        g.lastMsgContent = "";
        value.put("lastMsgContent", GroupCursorMapper.getLastMsgContent(g, false));
        value.put("lastMsgSendTime", g.lastMsg.sendTime);
        value.put("lastChangedTime", g.lastMsg.sendTime);
        return updateAllDatabases(value, "groupId=?", new String[]{g.groupId});
    }

    public static void updateLastMsgContent(XTMessageDataHelper helper, String groupId, String content) {
        ContentValues value = new ContentValues();
        value.put("lastMsgContent", content);
        helper.update(value, "groupId=?", new String[]{groupId});
    }

    private int updateByGroup(Group g, ContentValues value) {
        return update(value, "groupId=?", new String[]{g.groupId});
    }

    public static void updateGroupNameAndHeader(String groupId, String groupName, String headerUrl, int isNew) {
        ContentValues value = new ContentValues();
        value.put("groupName", groupName);
        value.put("headerUrl", headerUrl);
        new XTMessageDataHelper(AppContextHolder.getContext(), 0, null).update(value, "groupId=?", new String[]{groupId});
    }

    public ContentValues buildContentValuesWithLastUnread(Group g) {
        ContentValues value = buildContentValues(g);
        value.put("lastUnReadCount", g.lastUnReadCount);
        return value;
    }

    private ContentValues buildContentValuesWithUnreadCount(Group g, int unreadCount) {
        ContentValues value = buildContentValues(g);
        value.put("lastUnReadCount", unreadCount);
        return value;
    }

    private ContentValues buildContentValues(Group g) {
        ContentValues cv = new ContentValues();
        cv.put("notifyType", g.notifyType);
        cv.put("notifyDesc", g.notifyDesc);

        if (g.isStickFirst()) {
            cv.put("stickFlag", 10);
        } else if (g.isStickSecond()) {
            cv.put("stickFlag", g.stickFlag);
        } else if (g.isStickFinally()) {
            cv.put("stickFlag", 1);
        }
        cv.put("groupId", g.groupId);
        cv.put("publicId", publicId);
        if (!TextUtils.isEmpty(g.groupName)) {
            cv.put("groupName", g.groupName);
        }
        cv.put("unreadCount", g.unreadCount);
        cv.put("groupType", g.groupType);
        cv.put("status", g.status);

        cv.put("tag", StringUtils3.nullToEmpty(g.tag));
        cv.put("subTag", StringUtils3.nullToEmpty(g.subTag));
        cv.put("fold", g.fold);
        cv.put("manager", g.manager);
        cv.put("menu", g.menuStr);
        cv.put("delFlag", g.delFlag);

        cv.put("mCallStatus", g.mCallStatus);
        cv.put("mCallStartTime", g.mCallStartTime);
        cv.put("mCallOrganizer", g.mCallOrganizer);
        cv.put("channelId", g.channelId);

        if (g.lastMsg != null) {
            cv.put("lastMsgId", g.lastMsg.msgId);
            if (g.lastMsg.status == 5) {
                g.lastMsgType = -1;
            } else {
                g.lastMsgType = g.lastMsg.msgType;
            }
            cv.put("lastMsgType", g.lastMsgType);
            cv.put("lastMsgContent", GroupCursorMapper.getLastMsgContent(g, false));
        } else if (g.lastMsgId != null) {
            cv.put("lastMsgId", g.lastMsgId);
            cv.put("lastMsgContent", GroupCursorMapper.getLastMsgContent(g, false));
        } else {
            cv.put("lastMsgId", "");
        }
        cv.put("groupType", g.groupType);

        if (g.lastMsg != null) {
            cv.put("lastMsgSendTime", g.lastMsg.sendTime);
            cv.put("lastChangedTime", g.lastMsg.sendTime);
        } else if (g.lastMsgSendTime != null) {
            cv.put("lastMsgSendTime", g.lastMsgSendTime);
            cv.put("lastChangedTime", g.lastMsgSendTime);
        } else {
            cv.put("lastMsgSendTime", "");
            cv.put("lastChangedTime", "");
        }
        if (!TextUtils.isEmpty(g.headerUrl)) {
            cv.put("headerUrl", g.headerUrl);
        }
        cv.put("inputType", g.inputType);
        cv.put("managerIds", g.managerIds);
        cv.put("groupClass", g.groupClass);
        cv.put("appUpdateTime", g.appUpdateTime);
        cv.put("extendUpdateTime", g.extendUpdateTime);
        cv.put("lastMsgType", g.lastMsgType);
        if (!TextUtils.isEmpty(g.draftMsg) && !g.isInventGroup()) {
            cv.put("draftContent", g.draftMsg);
            cv.put("smallDraftDescriptor", g.smallDraftDescriptor);
        }
        if (!TextUtils.isEmpty(g.lastDraftTime)) {
            cv.put("lastChangedTime", g.lastDraftTime);
        }
        cv.put("param", g.params);
        cv.put("updateFlag", g.updateFlag);
        cv.put("robotUpdateTime", g.robotUpdateTime);
        if (g.syncedRobotUpdateTime > 0)
            cv.put("syncedRobotUpdateTime", g.syncedRobotUpdateTime);
        cv.put("lastMsgFromUserId", g.lastMsgFromUserId);
        if (!TextUtils.isEmpty(g.bigInputDraft) && !g.isInventGroup()) {
            cv.put("bigInputDraft", g.bigInputDraft);
            cv.put("bigDraftDescriptor", g.bigDraftDescriptor);
        }
        cv.put("lastReadMsgId", g.lastReadMsgId);
        cv.put("extAreaInt", g.extAreaInt);
        cv.put("extAreaDataString", g.extAreaDataString);
        return cv;
    }

    private void bulkDealWithGroups(SQLiteDatabase dbForParticipants, SQLiteDatabase dbForParticipantsMd5,
                                    SQLiteDatabase dbForRecentContacts, List<Group> list, boolean insertOrReplaceOnRecentContacts) {
        Logger.debug("msgcache", "XTMDH, ->bulkDealWithGroups");
        XTParticipantDataHelper par = new XTParticipantDataHelper(getContext());
        par.setMelvenixMode(showType == 4);

        par.bulkUpsertParticipants(dbForParticipants, list);
        try {
            dbForParticipants.beginTransaction();
            if (list != null) {
                for (Group g : list) {
                    GroupNicknameStore.upsert(dbForParticipants, g);
                }
            }
            dbForParticipants.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            try {
                dbForParticipants.endTransaction();
            } catch (Exception e2) {

            }
        }
        List<Pair<String, String>> gList = new ArrayList<Pair<String, String>>();
        for (Group g : list) {
            if (g != null && g.paticipantIds != null && g.paticipantIds.size() != 0) {
                String md5 = null;
                if (g.paticipantIds.size() <= 20) {
                    List<String> iL = new ArrayList<String>();
                    iL.addAll(g.paticipantIds);
                    md5 = ParticipantMd5Utils.md5(iL);
                }
                gList.add(new Pair<String, String>(g.groupId, md5));
            }
        }
        if (gList.size() > 0) {
            updateParticipantsMd5(dbForParticipantsMd5, gList);
        }

        if (insertOrReplaceOnRecentContacts) {
            RecentContactCacheItem.updateByGroups(dbForRecentContacts, list);
        }
        Logger.debug("msgcache", "XTMDH, <-bulkDealWithGroups");
    }

    public void bulkUpsert(SQLiteDatabase db, List<Group> list, boolean insertOrReplaceOnRecentContacts) {
        if (list != null && list.size() > 0) {
            bulkDealWithGroups(db, db, db, list, insertOrReplaceOnRecentContacts);
        }
    }

    public void bulkUpsertByGroup(List<Group> list, boolean insertOrReplaceOnRecentContacts) {
        if (list != null && list.size() > 0) {
            SQLiteDatabase dbForGroups = getGroupDatabase(list.get(0).groupId, true);
            SQLiteDatabase dbForParticipants = dbForGroups;
            SQLiteDatabase dbForRecentContacts = AppDatabase.getInstance().getRecentContactDb();
            bulkDealWithGroups(dbForParticipants, dbForGroups, dbForRecentContacts, list, insertOrReplaceOnRecentContacts);
        }
    }

    public void bulkInsertGroups(List<Group> list) {
        List<ContentValues> updates = new ArrayList<ContentValues>();
        for (Group g : list) {
            if (g == null) {
                continue;
            }
            ContentValues value = buildContentValuesWithLastUnread(g);
            if (updateByGroup(g, value) == 0) {
                updates.add(value);
            }
        }
        bulkInsert(updates.toArray(new ContentValues[updates.size()]));
    }

    public void bulkUpdateGroups(List<Group> list) {
        Logger.debug("msgcache", "XTMDH, ->bulkUpdate, mShowType = " + showType);
        List<ContentValues> updates = new ArrayList<ContentValues>();
        SQLiteDatabase db = getDatabase(true);
        try {
            db.beginTransaction();
            try {
                for (Group g : list) {
                    if (g == null) {
                        continue;
                    }
                    ContentValues value;
                    if (g.groupType == 1
                            && g.lastMsg != null
                            && ChatConstants.isReceived(g.lastMsg.direction)) { // 单聊且最后一条消息是收到的，lastUnReadCount 置为 0
                        value = buildContentValuesWithUnreadCount(g, 0);
                    } else {
                        value = buildContentValues(g);
                    }
                    if (db.update(tableName, value, "groupId=?", new String[]{g.groupId}) == 0) {
                        updates.add(value);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.debug("msgcache", "XTMDH, bulkUpdate, update done, about to insert, insert size = " + updates.size());
        if (updates.size() > 0) {
            bulkInsert(updates.toArray(new ContentValues[updates.size()]));
        } else {
            getContext().getContentResolver().notifyChange(XTMelvenixProvider.GROUP_URI, null);
        }
        Logger.debug("msgcache", "XTMDH, <-bulkUpdate");
    }

    public void deleteGroups(List<String> list) {
        if (list != null) {
            for (String groupId : list) {
                deleteGroup(groupId);
            }
        }
    }

    public int deleteGroup(String con) {
        if (con == null) {
            return 0;
        }
        SQLiteDatabase db = getDatabase(true);
        db.execSQL("DELETE FROM ParticipantCacheItem WHERE groupId=?", new Object[]{con});
        int result = delete("groupId=?", new String[]{con});
        return result;
    }

    public List<SearchInfo> searchGroups(String con, int searchType, boolean nGroup, boolean hasSpace) {
        String sql = "";
        if (nGroup) {
            if (hasSpace) {
                sql = " groupType = 2 and delFlag='0' and groupName  like ? and (status & 1)=1 ORDER BY lastMsgSendTime DESC";
            } else {
                sql = " ((status>>4)&1)=0 and groupType = 2 and delFlag='0' and (status & 1)=1 and groupName like ? ORDER BY lastMsgSendTime DESC";
            }
        } else {
            if (hasSpace) {
                sql = " groupType = 2 and delFlag='0' and groupName like ? ORDER BY lastMsgSendTime DESC";
            } else {
                sql = " ((status>>4)&1)=0 and groupType = 2 and delFlag='0' and groupName  like ? ORDER BY lastMsgSendTime DESC";
            }
        }
        if (searchType > 0) {
            sql += " limit " + searchType;
        }
        String search[] = new String[]{"%" + con + "%"};
        SQLiteDatabase db = getDatabase(false);
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " WHERE " + sql, search);
        List<SearchInfo> list = null;
        if (cursor != null && cursor.moveToFirst()) {
            list = new ArrayList<SearchInfo>();
            while (!cursor.isAfterLast()) {
                SearchInfo info = new SearchInfo();
                info.searchType = 210;
                Group g = GroupCursorMapper.fromCursor(cursor);
                info.group = g;
                if (g != null) {
                    list.add(info);
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        return list;
    }

    public List<SearchInfo> searchPublicAccounts(String con, int searchType) {
        String sql = "";
        String search[];
        sql = " groupType between 3 and 7 and delFlag='0' and groupId<>'Android_PublicAccount' and groupName like ? ORDER BY lastMsgSendTime DESC";
        if (searchType > 0) {
            sql += " limit " + searchType;
        }
        search = new String[]{"%" + con + "%"};

        Logger.verbose("XTParticipantDataHelper", "queryPublicAccountByKey-> SELECT * FROM " + tableName + " WHERE " + sql);
        SQLiteDatabase db = getDatabase(false);
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " WHERE " + sql, search);
        List<SearchInfo> list = null;
        if (cursor != null && cursor.moveToFirst()) {
            list = new ArrayList<SearchInfo>();
            while (!cursor.isAfterLast()) {
                SearchInfo info = new SearchInfo();
                info.searchType = 410;
                Group g = GroupCursorMapper.fromCursor(cursor);
                info.group = g;
                if (g != null) {
                    list.add(info);
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        return list;
    }

    public List<SearchInfo> searchSingleChats(String con, int searchType, boolean nGroup) {
        String sql = "";
        if (nGroup) {
            sql = " groupType = 1 and delFlag='0' and (status&1) = 1 and groupName like ? ORDER BY (status >> 4 & 1) ASC, lastMsgSendTime DESC";
        } else {
            sql = " ((status>>4)&1)=0 and (status&1) = 1 and groupType = 1 and delFlag='0' and groupName like ? ORDER BY (status >> 4 & 1) ASC, lastMsgSendTime DESC";
        }
        if (searchType > 0) {
            sql += " limit " + searchType;
        }
        String search[] = new String[]{"%" + con + "%"};
        SQLiteDatabase db = getDatabase(false);
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " WHERE " + sql, search);
        List<SearchInfo> list = null;
        if (cursor != null && cursor.moveToFirst()) {
            list = new ArrayList<SearchInfo>();
            while (!cursor.isAfterLast()) {
                SearchInfo info = new SearchInfo();
                info.searchType = 210;
                Group g = GroupCursorMapper.fromCursor(cursor);
                info.group = g;
                if (g != null) {
                    list.add(info);
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        return list;
    }

    public int deletePublicGroup(Group group) {
        int result = 0;
        if (group == null) {
            return result;
        }
        if (showType == 3) {
            result = delete("groupId=?",
                    new String[]{group.groupId});
        }
        return result;
    }

    public List<SearchInfo> searchGroupsByPersons(List<String> personIds, String keyWord, List<SearchInfo> item, int searchType, boolean nGroup, boolean hasSpace) {
        List<String> groupIds = XTParticipantDataHelper.queryGroupIdsByPersonIds(personIds);
        if (groupIds == null || groupIds.isEmpty()) {
            return null;
        }

        String ids = StringUtils2.joinForSql(groupIds);
        if (TextUtils.isEmpty(ids)) {
            return null;
        }

        String sql = "";
        if (nGroup) {
            if (hasSpace) {
                sql = " (status & 1)=1 and groupType=2 and delFlag='0' and groupId in (" + ids + ")";
            } else {
                sql = " (status & 1)=1 and groupType=2 and delFlag='0' and ((status>>4)&1)=0 and groupId in (" + ids + ")";
            }
        } else {
            if (hasSpace) {
                sql = " groupType=2 and delFlag='0' and groupId in (" + ids + ")";
            } else {
                sql = " groupType=2 and delFlag='0' and ((status>>4)&1)=0 and groupId in (" + ids + ")";
            }
        }
        String search[] = null;
        if (item != null && !item.isEmpty()) {
            sql += " and groupName not like ? ORDER BY lastMsgSendTime DESC";
            search = new String[]{"%" + keyWord + "%"};
        }
        if (searchType > 0) {
            sql += " limit " + searchType;
        }
        Logger.verbose("XTParticipantDataHelper", "queryGroupsByPersonIds-> SELECT * FROM " + tableName + " WHERE " + sql);
        SQLiteDatabase db = getDatabase(false);
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " WHERE " + sql, search);
        List<SearchInfo> list = null;
        if (cursor != null && cursor.moveToFirst()) {
            list = new ArrayList<SearchInfo>();
            while (!cursor.isAfterLast()) {
                SearchInfo info = new SearchInfo();
                info.searchType = 210;
                Group g = GroupCursorMapper.fromCursor(cursor);
                info.group = g;
                info.personIds = personIds;
                if (g != null) {
                    g.paticipant = loadParticipants(g.groupId);
                    list.add(info);
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        return list;
    }

    public void refreshLastMsg(String groupId, String lastMsgId) {
        if (groupId == null || lastMsgId == null) {
            return;
        }
        Group g = query(groupId);
        if (g == null) {
            return;
        }
        if (!lastMsgId.equals(g.lastMsgId)) {
            return;
        }

        RecMessageItem recMessageItem = MsgCacheItem.queryLastestMsgItemByGroupId(groupId);
        if (recMessageItem != null) {
            g.lastMsg = recMessageItem;
            g.lastMsgId = recMessageItem.msgId;
            g.lastMsgContent = null;
            g.lastMsgSendTime = recMessageItem.sendTime;
            if (TextUtils.isEmpty(g.draftMsg)) {
                g.lastDraftTime = null;
            }
            if (g.lastMsg != null && g.lastMsg.fromUserId != null) {
                PersonDetail lastmsgContentPerson = PersonCacheDao.getInstance().getByPersonId(g.lastMsg.fromUserId);
                if (lastmsgContentPerson != null) {
                    g.lastMsgUserName = lastmsgContentPerson.name;
                }
            }
        } else {
            g.lastMsg = null;
            g.lastMsgId = null;
            g.lastMsgContent = null;
            g.lastMsgUserName = null;
        }
        update(g);
    }

    public void directBulkUpsert(SQLiteDatabase db, List<Group> list) {
        Logger.debug("msgcache", "XTMDH, ->directBulkUpsertInner");
        List<ContentValues> updates = new ArrayList<ContentValues>();


        boolean hasCrash = false;
        try {
            db.beginTransaction();
            try {
                for (Group g : list) {
                    if (g == null) {
                        continue;
                    }
                    ContentValues value;
                    if (g.groupType == 1
                            && g.lastMsg != null
                            && ChatConstants.isReceived(g.lastMsg.direction)) { // 单聊且最后一条消息是收到的，lastUnReadCount 置为 0
                        value = buildContentValuesWithUnreadCount(g, 0);
                    } else {
                        value = buildContentValues(g);
                    }
                    if (updateGroupRow(db, g, value) == 0) {
                        updates.add(value);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            hasCrash = true;
            e.printStackTrace();
            Logger.warn("yzj-im", "XTMDH, directBulkUpsertInner, exception at directUpdate");
        }

        Logger.debug("msgcache", "XTMDH, directBulkUpsertInner, update done, about to insert, insert size = " + updates.size());
        if (!hasCrash) {
            if (updates.size() > 0) {
                try {
                    insertValues(db, updates);
                } catch (Exception e) {
                    hasCrash = true;
                    e.printStackTrace();
                    Logger.warn("yzj-im", "XTMDH, directBulkUpsertInner, exception at directBulkInsert");
                }
            }
        }
        if (!hasCrash) {
            getContext().getContentResolver().notifyChange(XTMelvenixProvider.GROUP_URI, null);
        }
        Logger.debug("msgcache", "XTMDH, <-directBulkUpsertInner");
    }

    private int updateGroupRow(SQLiteDatabase dbForParticipantsMd5, Group g, ContentValues value) {
        return dbForParticipantsMd5.update("GroupCacheItem",
                value, "groupId = ?", new String[]{g.groupId});
    }

    private void insertValues(SQLiteDatabase dbForParticipantsMd5, List<ContentValues> up) {
        if (up == null) {
            return;
        }
        try {
            dbForParticipantsMd5.beginTransaction();
            for (ContentValues value : up) {
                dbForParticipantsMd5.insert("GroupCacheItem", null, value);
            }
            dbForParticipantsMd5.setTransactionSuccessful();
        } finally {
            dbForParticipantsMd5.endTransaction();
        }
    }

    private void updateParticipantsMd5(SQLiteDatabase dbForParticipantsMd5, List<Pair<String, String>> gList) {
        int gSize = gList.size();
        final int BATCH_SIZE = 50;
        int gBatchSize = gSize / BATCH_SIZE;
        int ornement = gSize % BATCH_SIZE;
        if (ornement > 0) {
            ++gBatchSize;
        }
        try {
            dbForParticipantsMd5.beginTransaction();
            for (int i = 0; i < gBatchSize; ++i) {
                String sql = buildParticipantsMd5Sql(gSize, BATCH_SIZE, i, gList);
                dbForParticipantsMd5.execSQL(sql);
            }
            dbForParticipantsMd5.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn("yzj-im", "XTMessageDataHelper updateParticipantsMD5, db exception 1");
        } finally {
            try {
                dbForParticipantsMd5.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.warn("yzj-im", "XTMessageDataHelper updateParticipantsMD5, db exception 2");
            }
        }
    }

    private String buildParticipantsMd5Sql(int gSize, int batchSize, int batchIndex, List<Pair<String, String>> gList) {
        StringBuilder builder = new StringBuilder();
        builder.append("update GroupCacheItem set participantsMD5 = ");
        builder.append("case groupId ");
        for (int i = 0; i < batchSize; ++i) {
            int cursor = batchIndex * batchSize + i;
            if (cursor >= gSize) {
                break;
            }
            builder.append(" when '").append(gList.get(cursor).first)
                    .append("' then ").append(gList.get(cursor).second == null ? "NULL" : "'" + gList.get(cursor).second + "'");
        }
        builder.append(" end where groupId in (");
        for (int i = 0; i < batchSize; ++i) {
            int cursor = batchIndex * batchSize + i;
            if (cursor >= gSize) {
                break;
            }
            builder.append("'" + gList.get(cursor).first + "'");
            builder.append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public int delelteItem(Group con) {
        int result = 0;
        if (con == null) {
            return result;
        }
        con.delFlag = 1;
        return update(con);
    }

    public void saveRelationCompanies(List<RelationCompanyInfo> networks) {

        List<Group> networkGroups = new ArrayList<>();
        String[] retainedIds = new String[networks.size()];
        for (int i = 0; i < networks.size(); i++) {
            Group g = new Group();
            g.groupType = 100;
            g.groupId = networks.get(i).networkId;
            retainedIds[i] = g.groupId;
            g.groupName = networks.get(i).networkName;
            g.unreadCount = networks.get(i).unreadCount;
            g.lastMsgSendTime = networks.get(i).msgSendTime;
            g.lastMsgId = "relation_msg_id";
            g.headerUrl = networks.get(i).networkphotourl;
            if (g.unreadCount > 0) {
                g.lastMsgContent = AppContextHolder.getContext().getString(R.string.have_unread_message);
            } else {
                g.lastMsgContent = AppContextHolder.getContext().getString(R.string.no_unread_msg);
            }
            g.fold = 0;
            g.stickFlag = 0;
            Group old = Cache.getGroup(g.groupId);
            if (old != null) {
                g.status = old.status;
            } else {
                g.status = 3;
            }
            networkGroups.add(g);
        }
        if (retainedIds.length > 0) {
            deleteRelationGroupsExcept(retainedIds);
        } else {
            deleteAllRelationGroups();
        }
        for (int i = 0; i < networkGroups.size(); i++) {
            upsertGroup(networkGroups.get(i));
        }
    }

    public void saveRelationGroupMsgs(List<RelationGroupMsg> groups) {
        SQLiteDatabase db = getDatabase(true);
        db.execSQL("DELETE FROM GroupCacheItem WHERE groupType=101");

        delete("groupType=101", new String[]{});
        if (groups == null || groups.size() == 0) {
            return;
        }

        for (int i = 0; i < groups.size(); i++) {

            Group g = new Group();
            g.groupType = 101;
            g.groupId = groups.get(i).groupId;
            g.groupName = groups.get(i).groupName;
            g.unreadCount = groups.get(i).unreadCount;
            g.lastMsgSendTime = groups.get(i).lastMsgSendTime;
            g.headerUrl = groups.get(i).headerUrl;
            g.lastMsgId = groups.get(i).lastMsgId;

            g.lastMsgContent = groups.get(i).msgContent;

            g.fold = 0;
            g.stickFlag = 0;
            g.status = 3;
            g.tag = "" + groups.get(i).groupType;
            upsertGroup(g);
        }
    }

    private void deleteAllRelationGroups() {

        String selection = "groupType=100 AND status=3";
        Cursor cursor = query(null, selection, new String[]{}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Group temp = GroupCursorMapper.fromCursor(cursor);
                temp.delFlag = 1;
                upsertGroup(temp);
            }
            cursor.close();
        }
    }

    private void deleteRelationGroupsExcept(String[] retainGroupIds) {

        String selection = "groupType=100 AND status=3 AND groupId NOT IN ("
                + TextUtils.join(",", Collections.nCopies(retainGroupIds.length, "?")) + ")";
        Cursor cursor = query(null, selection, retainGroupIds, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Group temp = GroupCursorMapper.fromCursor(cursor);
                temp.delFlag = 1;
                upsertGroup(temp);
            }
            cursor.close();
        }
    }

    @Override
    public int update(Group con) {
        if (con.isStickSecond()) {
            if (con.isTop()) {
                con.stickFlag = 5;
            } else {
                con.stickFlag = 0;
            }
        }
        int result = updateAllDatabases(buildContentValues(con), "groupId=?",
                new String[]{con.groupId});
        return result;
    }

    public void upsertGroup(Group con) {
        if (update(con) == 0) {
            insert(buildContentValues(con));
        }
    }

    public void insertIfAbsent(Group con) {
        if (con == null) {
            return;
        }
        Group previous = query(con.groupId);
        if (previous == null) {
            insert(buildContentValues(con));
        }
    }

    public void enableMelvenixCache(boolean enabled) {
        if (enabled) {
            showType = 4;
            tableName = "GroupCacheItem";
        }
    }

    public void setShowHidden(boolean showHidden) {
        this.showHidden = showHidden;
    }

    public int updateAllDatabases(ContentValues values, String selection, String[] selectionArgs) {
        int result = update(values, selection, selectionArgs);
        if (showType != 4) {
            XTMessageDataHelper dataHelper2 = new XTMessageDataHelper(AppContextHolder.getContext(),
                    4, null);
            dataHelper2.update(values, selection, selectionArgs);
        }

        return result;
    }

    public void updateLastUnReadCount(String groupId, int count) {
        ContentValues value = new ContentValues();
        value.put("lastUnReadCount", count);
        updateAllDatabases(value, "groupId=? and groupType = 1", new String[]{groupId});
    }

    public void clearLastMsgType(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        ContentValues value = new ContentValues();
        value.put("lastMsgType", -1);
        updateAllDatabases(value, "groupId=?", new String[]{groupId});
    }

    public int clearLastMsg(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return -1;
        }
        ContentValues value = new ContentValues();
        value.put("lastMsgId", "");
        value.put("lastMsgContent", "");
        return updateAllDatabases(value, "groupId=?", new String[]{groupId});
    }

    public void clearUnreadCount(String groupId) {
        ContentValues value = new ContentValues();
        value.put("unreadCount", 0);
        updateAllDatabases(value, "groupId=?", new String[]{groupId});
    }

    public int updateLastMsg(String groupId, RecMessageItem msg) {
        Group g = Cache.getGroup(groupId);
        if (g == null) {
            return -1;
        }
        g.lastMsg = msg;
        if (g.lastMsg != null) {
            ContentValues value = new ContentValues();

            value.put("lastMsgId", g.lastMsg.msgId);
            g.lastMsgContent = "";
            value.put("lastMsgContent", GroupCursorMapper.getLastMsgContent(g, false));
            value.put("lastMsgSendTime", g.lastMsg.sendTime);
            value.put("lastChangedTime", g.lastMsg.sendTime);
            return updateAllDatabases(value, "groupId=?", new String[]{g.groupId});
        }
        return -1;
    }

    @Override
    public Group query(String groupId) {
        String selection = "groupId = ?";

        String[] selectionArgs = new String[]{groupId};
        Cursor cursor = query(null, selection, selectionArgs, null);
        Group g = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                g = GroupCursorMapper.fromCursor(cursor);
            }
            cursor.close();
        }

        return g;
    }

    public int getTotalUnreadCount() {
        int totalUnreadCount = 0;
        String filter = "delFlag='0' and fold ='0' and ((status>>1)&1)==1"
                + " and groupType != 101"
                + " and stickFlag <> 10"
                + " and groupId != 'Android_DoNotDisturb'"
                + " and groupId != 'Android_ExternalGroups'"
                + " and _id in (select min(_id) from "
                + tableName + " group by groupId)";
        Cursor cursor = getDatabase(false).rawQuery("SELECT SUM(unreadCount) FROM " + tableName + " WHERE " + filter, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                totalUnreadCount = cursor.getInt(0);
                cursor.close();
            }
        }

        int todoType = TodoNoticeCache.getInstance().getUnReadCount();
        totalUnreadCount += todoType > 0 ? todoType : 0;
        return totalUnreadCount;
    }

    public int getUnreadCount() {
        return getTotalUnreadCount();
    }

    public void refreshPublicAccountGroup() {

        Group foldedFirst = loadFoldedPublicGroup();
        Group nowFirst = loadPublicAccountGroup();

        if (foldedFirst == null) {
            if (nowFirst != null) {
                deleteGroup(nowFirst.groupId);
            }
            return;
        }
        if (nowFirst != null) {
            boolean alright = TextUtils.equals(foldedFirst.groupName, nowFirst.groupName)
                    && TextUtils.equals(foldedFirst.lastMsgId, nowFirst.lastMsgId)
                    && foldedFirst.unreadCount == nowFirst.unreadCount;

            if (!alright) {
                foldedFirst.groupId = "Android_PublicAccount";
                foldedFirst.fold = 0;
                foldedFirst.stickFlag = 0;
                foldedFirst.status = nowFirst.status;
                foldedFirst.lastMsgContent = buildLastMsgContent(foldedFirst.groupName, foldedFirst.lastMsgContent, true);
                update(foldedFirst);
            }
        } else {
            foldedFirst.groupId = "Android_PublicAccount";
            foldedFirst.fold = 0;
            foldedFirst.stickFlag = 0;
            foldedFirst.status = 3;
            foldedFirst.lastMsgContent = buildLastMsgContent(foldedFirst.groupName, foldedFirst.lastMsgContent, true);
            insert(buildContentValues(foldedFirst));
        }
    }

    public void refreshDoNotDisturbGroup() {
        upsertFixedGroup(loadTopChatGroup(), loadDoNotDisturbGroup(), "Android_DoNotDisturb");
    }

    public void refreshExternalGroup() {
        upsertFixedGroup(loadTopHiddenChatGroup(), loadExternalGroup(), "Android_ExternalGroups");
    }

    public String getDraftContentOf(String groupId) {
        if (groupId == null) {
            return null;
        }
        SQLiteDatabase db = getDatabase(false);
        Cursor cursor = db.rawQuery("SELECT draftContent FROM " + tableName + " WHERE groupId=?", new String[]{groupId});
        String content = null;
        if (cursor != null && cursor.moveToFirst()) {
            content = cursor.getString(0);
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return content;
    }

    public void clearRelationGroups() {

        String selection = "groupType=100 AND status=3";
        Cursor cursor = query(null, selection, new String[]{}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Group temp = GroupCursorMapper.fromCursor(cursor);
                temp.delFlag = 1;
                temp.unreadCount = 0;
                upsertGroup(temp);
            }
            cursor.close();
        }
    }

    public void clearRelationGroupsAll() {
        SQLiteDatabase db = getDatabase(true);
        String sql = "UPDATE GroupCacheItem SET delFlag = 0 WHERE delFlag = 2";
        db.execSQL(sql);
    }

    public void saveDraft(String groupId, String content, boolean needSmallDescriptor, String smallDraftDescriptor) {
        ContentValues value = new ContentValues();
        value.put("draftContent", content);
        if (TextUtils.isEmpty(content)) {
            String date = null;
            SQLiteDatabase db = getDatabase(false);
            Cursor cursor = db.rawQuery("SELECT lastMsgSendTime FROM " + tableName + " WHERE groupId=?", new String[]{groupId});
            if (cursor != null && cursor.moveToFirst()) {
                date = cursor.getString(0);
                cursor.close();
            }
            value.put("lastChangedTime", date);
        } else {
            value.put("lastChangedTime",
                    DateUtils.getDateTimeFormat().format(new Date()));
        }
        if (needSmallDescriptor) {
            value.put("smallDraftDescriptor", smallDraftDescriptor);
        }
        updateAllDatabases(value, "groupId=?", new String[]{groupId});
    }

    public static void saveBigInputDraft(String groupId, String inputContent, @Nullable List<MarkBlock> blocks) {
        if (ChatViewHelper.hasBlocks(blocks)) {
            ArrayList<MarkBlock> selected = new ArrayList<>();
            inputContent = ChatViewHelper.splitBlocks(inputContent, blocks, selected);
            blocks = selected;
        }
        String draftDescriptor = ChatViewHelper.serialize(blocks);
        updateGroupColumns(groupId, new String[]{"bigInputDraft", "bigDraftDescriptor"},
                new String[]{inputContent, draftDescriptor});
    }

    public CursorLoader createCursorLoader(String groupClassify) {
        Uri uri = getContentUri();
        String sql = "";
        switch (showType) {
            case 0:
                sql = "fold='0' and groupType != '101'" + " and stickFlag <> 10";
                if (TextUtils.equals(groupClassify, "7")) {
                    sql = sql.replace("fold='0' and", "");
                }
                sql += buildFilterSql(groupClassify, true);
                break;
            case 1:
                sql = "groupType between 3 and 7 and delFlag='0' and fold ='1'";
                break;
            case 2:
                sql = "groupType = 2 and ((status >> 3 & 1) = 1)";
                break;
            case 3:
                sql = "publicId = '" + publicId + "'";
                break;
            case 5:
                sql = "groupType = '101' and delFlag = '0'";
                break;
            case 6:
                sql = "delFlag='0' and fold='0' and (groupType = '1' or groupType = '2') and (status & 1) = 1";
                if (!showHidden) {
                    sql += " and (status >> 4 & 1) = 0 ";
                }
                break;
            case 7:
                sql = "groupType = '2' and ((status >> 3) & 1) = 1 and (status & 1) = 1";
                if (!showHidden) {
                    sql += " and (status >> 4 & 1) = 0 ";
                }
                break;
            case 8:
                sql = "groupType between 1 and 2 and delFlag='0' and status >> 2 & 1 = 0 " +
                        "and status >> 1 & 1 = 0";
                if (ChatFoldSettings.isHiddenChatFolded()) {
                    sql += " and status >> 4 & 1 = 0 ";
                }
                break;
            case 9:
                sql = "groupType between 1 and 2 and delFlag='0' and status >> 2 & 1 = 0 " +
                        "and status >> 4 & 1 = 1";
                break;
            default:
                sql = "delFlag='0' and fold='0'";
                break;
        }
        sql += " and _id in (select min(_id) from " + tableName + " group by groupId)";
        if (showType == 6) {
            return new CursorLoader(getContext(), uri, null, sql, null, "lastChangedTime DESC LIMIT 100");
        }
        if (showType == 7) {
            return new CursorLoader(getContext(), uri, null, sql, null, "lastChangedTime DESC");
        }
        if (showType == 0) {
            return new CursorLoader(getContext(), uri, null, sql, null
                    , "stickFlag DESC, (status >> 2 & 1) DESC, lastChangedTime DESC");
        }
        return new CursorLoader(getContext(), uri, null, sql, null
                , "stickFlag DESC, (status >> 2 & 1) DESC, lastChangedTime DESC");
    }

    @Override
    protected Uri getContentUri() {
        Uri uri = XTMelvenixProvider.GROUP_URI;
        if (showType == 3) {
            uri = XTMelvenixProvider.PUBLIC_GROUP_URI;
        } else if (showType == 4) {
            uri = MelvenixProvider.GROUP_URI;
        }

        return uri;
    }

    public void bulkInsertValues(ContentValues[] contentValues) {
        super.bulkInsert(contentValues);
    }

    @Override
    public void bulkInsert(List<Group> list) {
    }

    @Override
    public int deleteAll() {
        return 0;
    }

    @Override
    public int deleteMore(int count) {
        return 0;
    }

    @Override
    public CursorLoader getCursorLoader() {
        return createCursorLoader(TeamConfig.getSharedValue());
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    private Group loadDoNotDisturbGroup() {
        SQLiteDatabase db = getDatabase(false);
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName
                + " WHERE groupId='Android_DoNotDisturb'", null);
        Group g;
        if (cursor != null && cursor.moveToFirst()) {
            g = GroupCursorMapper.fromCursor(cursor);
            if (g != null && !StringUtils3.isEmpty(g.lastMsgId)) {
                g.lastMsg = MsgCacheItem.loadMsg(g.groupId, g.lastMsgId);
            }
        } else {
            g = null;
        }
        if (cursor != null) {
            cursor.close();
        }
        return g;
    }

    private Group loadTopChatGroup() {
        String statusFilter = " status >> 1 & 1 = 0 ";
        if (ChatFoldSettings.isHiddenChatFolded()) {
            statusFilter = " status >> 1 & 1 = 0 " + " and status >> 4 & 1 = 0 ";
        }
        String filter = "groupType between 1 and 2 and delFlag='0' and " + statusFilter
                + " and status >> 2 & 1 = 0 order by lastMsgSendTime desc LIMIT 1";
        SQLiteDatabase db = getDatabase(false);
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " WHERE " + filter, null);
        Group g;
        if (cursor != null && cursor.moveToFirst()) {
            g = GroupCursorMapper.fromCursor(cursor);
            if (g != null && !StringUtils3.isEmpty(g.lastMsgId)) {
                g.lastMsg = MsgCacheItem.loadMsg(g.groupId, g.lastMsgId);
            }
        } else {
            g = null;
        }
        if (cursor != null) {
            cursor.close();
        }
        if (g == null) {
            return null;
        }

        filter = "groupType between 1 and 2 and delFlag='0' and " + statusFilter + " and status >> 2 & 1 = 0"
                + " and _id in (select min(_id) from " + tableName + " group by groupId)";
        cursor = db.rawQuery("SELECT SUM(unreadCount) FROM " + tableName + " WHERE " + filter, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                g.unreadCount = cursor.getInt(0);
            }
            cursor.close();
        }
        return g;
    }

    private Group loadTopHiddenChatGroup() {
        SQLiteDatabase db = getDatabase(false);
        String filter = "groupType between 1 and 2 and delFlag='0' and status >> 4 & 1 = 1 and status >> 2 & 1 = 0"
                + " order by lastMsgSendTime desc LIMIT 1";
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " WHERE " + filter, null);
        Group g = null;
        if (cursor != null && cursor.moveToFirst()) {
            g = GroupCursorMapper.fromCursor(cursor);
            if (g != null && !StringUtils3.isEmpty(g.lastMsgId)) {
                g.lastMsg = MsgCacheItem.loadMsg(g.groupId, g.lastMsgId);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        if (g == null) {
            return null;
        }

        filter = "groupType between 1 and 2 and delFlag='0' and status >> 4 & 1 = 1 and status >> 2 & 1 = 0"
                + " and status >> 1 & 1 = 1"
                + " and _id in (select min(_id) from " + tableName + " group by groupId)";
        cursor = db.rawQuery("SELECT SUM(unreadCount) FROM " + tableName + " WHERE " + filter, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                g.unreadCount = cursor.getInt(0);
            }
            cursor.close();
        }
        return g;
    }

    private Group loadPublicAccountGroup() {
        SQLiteDatabase db = getDatabase(false);
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName
                + " WHERE groupId='Android_PublicAccount'", null);
        Group g = null;
        if (cursor != null && cursor.moveToFirst()) {
            g = GroupCursorMapper.fromCursor(cursor);
            if (g != null && !StringUtils3.isEmpty(g.lastMsgId)) {
                g.lastMsg = MsgCacheItem.loadMsg(g.groupId, g.lastMsgId);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return g;
    }

    private Group loadExternalGroup() {
        SQLiteDatabase db = getDatabase(false);
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName
                + " WHERE groupId='Android_ExternalGroups'", null);
        Group g = null;
        if (cursor != null && cursor.moveToFirst()) {
            g = GroupCursorMapper.fromCursor(cursor);
            if (g != null && !StringUtils3.isEmpty(g.lastMsgId)) {
                g.lastMsg = MsgCacheItem.loadMsg("x_ext", g.lastMsgId);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return g;
    }

    private Group loadFoldedPublicGroup() {
        SQLiteDatabase db = getDatabase(false);
        String filter = "groupType between 3 and 7 and delFlag='0' and fold ='1'"
                + " order by lastMsgSendTime desc LIMIT 1";
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " WHERE " + filter, null);
        Group g = null;
        if (cursor != null && cursor.moveToFirst()) {
            g = GroupCursorMapper.fromCursor(cursor);
            if (g != null && !StringUtils3.isEmpty(g.lastMsgId)) {
                g.lastMsg = MsgCacheItem.loadMsg(g.groupId, g.lastMsgId);
            }
        }
        cursor.close();
        if (g == null) {
            return null;
        }

        filter = "groupType between 3 and 7 and delFlag='0' and fold ='1'"
                + " and status >> 1 & 1 = 1"
                + " and _id in (select min(_id) from " + tableName + " group by groupId)";
        cursor = db.rawQuery("SELECT SUM(unreadCount) FROM " + tableName + " WHERE " + filter, null);
        if (cursor != null && cursor.moveToFirst()) {
            g.unreadCount = cursor.getInt(0);
        }
        cursor.close();
        return g;
    }

    private void upsertFixedGroup(Group franchise, Group reused, String groupId) {
        if (franchise == null) {
            if (reused != null) {
                deleteGroup(reused.groupId);
            }
            return;
        }
        if (reused == null) {
            franchise.groupId = groupId;
            franchise.fold = 0;
            franchise.groupType = -1;
            franchise.stickFlag = 0;
            franchise.status = 3;
            franchise.lastMsgContent = buildLastMsgContent(franchise.groupName, franchise.lastMsgContent, false);
            insert(buildContentValues(franchise));
        } else {
            boolean obsolete = TextUtils.equals(franchise.groupName, reused.groupName)
                    && TextUtils.equals(franchise.lastMsgId, reused.lastMsgId)
                    && franchise.unreadCount == reused.unreadCount
                    && franchise.notifyType == reused.notifyType;
            if (!obsolete) {
                franchise.groupId = groupId;
                franchise.fold = 0;
                franchise.groupType = -1;
                franchise.stickFlag = 0;
                franchise.status = reused.status;
                franchise.lastMsgContent = buildLastMsgContent(franchise.groupName, franchise.lastMsgContent, false);
                update(franchise);
            }
        }
    }

    /**
     * Column definitions of the GroupCacheItem table.
     */
    public static final class GroupColumns implements BaseColumns {
        public static final TableDefinition TABLE;

        static {
            TableDefinition definition = new SimpleTableDefinition("GroupCacheItem");
            Column.DataType text = Column.DataType.TEXT;
            TableDefinition withIds = definition.addConstrainedColumn("groupId", text, "NOT NULL")
                    .addColumn("publicId", text);
            Column.DataType integer = Column.DataType.INTEGER;
            TABLE = withIds.addConstrainedColumn("groupType", integer, "NOT NULL DEFAULT 1").addColumn("groupName", text)
                    .addConstrainedColumn("unreadCount", integer, "NOT NULL DEFAULT 0")
                    .addConstrainedColumn("unreadVdCount", integer, "NOT NULL DEFAULT 0")
                    .addConstrainedColumn("status", integer, "NOT NULL DEFAULT 0").addColumn("lastMsgId", text)
                    .addColumn("lastMsgContent", text)
                    .addColumn("lastMsgSendTime", text).addColumn("lastUpdateTime", text).addColumn("tag", text)
                    .addConstrainedColumn("manager", integer, "NOT NULL DEFAULT 0").addColumn("subTag", text)
                    .addConstrainedColumn("fold", integer, "NOT NULL DEFAULT 0")
                    .addColumn("menu", text).addConstrainedColumn("delFlag", integer, "NOT NULL DEFAULT 0")
                    .addColumn("paticipantCache", text)
                    .addColumn("lastChangedTime", text).addColumn("draftContent", text).addColumn("notifyDesc", text)
                    .addColumn("notifyType", integer)
                    .addColumn("mentionUnreadCount", integer).addConstrainedColumn("stickFlag", integer, "DEFAULT 0")
                    .addColumn("headerUrl", text)
                    .addConstrainedColumn("inputType", integer, "DEFAULT 0")
                    .addConstrainedColumn("mCallStatus", integer, "DEFAULT 0")
                    .addConstrainedColumn("mCallStartTime", integer, "DEFAULT 0")
                    .addConstrainedColumn("mCallPreStartTime", integer, "DEFAULT 0")
                    .addColumn("mCallOrganizer", text).addColumn("channelId", integer)
                    .addConstrainedColumn("outFlag", integer, "NOT NULL DEFAULT 0")
                    .addConstrainedColumn("micDisable", integer, "NOT NULL DEFAULT 0").addColumn("managerIds", text)
                    .addColumn("groupClass", text)
                    .addColumn("appUpdateTime", text).addColumn("extendUpdateTime", text)
                    .addConstrainedColumn("lastMsgType", integer, "NOT NULL DEFAULT -1")
                    .addConstrainedColumn("lastUnReadCount", integer, "NOT NULL DEFAULT 0").addColumn("classifyId", text)
                    .addConstrainedColumn("preFetchStatus", integer, "NOT NULL DEFAULT 0")
                    .addColumn("participantsMD5", text).addColumn("param", text)
                    .addColumn("updateFlag", text).addColumn("robotUpdateTime", integer)
                    .addColumn("syncedRobotUpdateTime", integer)
                    .addColumn("lastMsgFromUserId", text).addColumn("bigInputDraft", text)
                    .addColumn("smallDraftDescriptor", text)
                    .addColumn("bigDraftDescriptor", text).addColumn("lastReadMsgId", text)
                    .addColumn("extAreaInt", integer)
                    .addColumn("extAreaDataString", text);
        }
    }

}
