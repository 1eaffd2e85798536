/*
 * Keeps a local cache of person records in a PersonCacheItem table that exists in two databases,
 * picked per call by getDb from a flag or from whether an id ends with AppConstants.extSuffix.
 * Reads go through queryTable, which selects every column, and turn each row into a PersonDetail
 * with readFromCursor (or the slimmer readBasic). Writes build ContentValues, update by personId,
 * and insert only when the update changed no row. The batch writers (bulkUpdate, saveList) run
 * their inserts in a transaction and then post a PersonChangedEvent on BusProvider. The nested
 * PersonCacheColumns declares the table's columns, and its DbUpgrader adds any that an existing
 * table lacks.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import cache.CacheConfig;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.TableBuilder;
import com.melvenix.android.data.database.TableSpec;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.XtMenu;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.galvonex.utils.NameTranslator;
import config.AppConstants;
import config.CacheCounter;
import event.PersonChangedEvent;
import log.Logger;
import workstatus.WorkStatusInfo;
import storage.Database;
import storage.PersonStore;
import storage.XtDatabase;
import app.util.BusProvider;
import app.util.PinyinUtil;
import app.util.ResourceUtils;
import app.util.StringUtils2;
import app.util.StringUtils3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for the PersonCacheItem table, kept in two databases: XtDatabase for external persons,
 * PersonStore for the rest. Most reads log exceptions and return null, empty or 0 instead of
 * throwing.
 */
public final class PersonCacheDao {
    /**
     * Only getPersonsWithRemark uses this, as the tag for its exception report.
     */
    private static final String TAG = "l";
    /**
     * Set once by getInstance and returned by every later call.
     */
    private static PersonCacheDao instance;

    /**
     * Reports the name of the integer row-id column used by the chosen database; getByIntId,
     * getIdsByName and getIdsByPhone use it to match or project that id.
     */
    private String getIdColumnName(boolean isXT) {
        if (isXT) {
            return XtDatabase.getDatabase().getIdColumn();
        }
        return PersonStore.getDatabase().getIdColumnName();
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building an instance.
     */
    public static PersonCacheDao getInstance() {
        if (instance == null) {
            synchronized (PersonCacheDao.class) {
                if (instance == null) {
                    instance = new PersonCacheDao();
                }
            }
        }
        return instance;
    }

    /**
     * Returns CacheCounter.personCount when it is already positive and queries only otherwise,
     * storing the result back. A zero count is never kept as cached, so an empty table is queried
     * again on every call. Any failure is logged and yields 0.
     */
    private int countSyncedPersons() {
        int cached = CacheCounter.personCount;
        if (cached > 0)
            return cached;

        Cursor cursor = null;
        try {
            // In SQL LIKE an underscore matches any single character, so 'XT_%' also excludes ids
            // such as 'XT-…' and 'EXT_%' excludes any id starting with EXT plus one more
            // character. sychFlag=1 limits the count to rows that some write, such as bulkUpdate,
            // has stamped.
            cursor = getDb(false, false).rawQuery("select count(*) from PersonCacheItem p where p.personId not like 'EXT_%' and p.personId not like 'XT_%' and p.status>=0 and p.sychFlag=1", null);
            if (cursor != null && cursor.moveToFirst())
                return CacheCounter.personCount = cursor.getInt(0);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            ResourceUtils.closeQuietly(cursor);
        }
        return 0;
    }

    /**
     * Turns persons into strings of quoted wbUserIds joined by commas, for buildWorkStatusMap to
     * place inside "in (...)". Null or empty input gives null. Up to 50 persons give one string;
     * more give one string per block of 50 list positions. An external person with no wbUserId
     * contributes getExtPersonWbUserId() instead.
     */
    private static List<String> buildWbUserIdGroups(List<PersonDetail> persons) {
        List<String> result = null;
        if (persons == null || persons.isEmpty()) {
            return result;
        }
        result = new ArrayList<String>();
        // Example: 120 persons give three strings, flushed at i=49, i=99 and at the last element
        // i=119; 50 persons take the single-string branch.
        boolean isWbUserIdRepeated = persons.size() > 50;

        StringBuffer sb = new StringBuffer();
        if (!isWbUserIdRepeated) {
            for (int i = 0; i < persons.size(); ++i) {
                PersonDetail detail = persons.get(i);
                if (detail != null) {
                    String wbUserId = detail.wbUserId;

                    if (StringUtils2.isEmpty(wbUserId) && detail.isExtPerson()) {
                        wbUserId = detail.getExtPersonWbUserId();
                    }

                    if (!StringUtils2.isEmpty(wbUserId)) {
                        // Each single quote is doubled so it stays inside the SQL literal, e.g.
                        // O'Neil becomes 'O''Neil'.
                        sb.append("'" + wbUserId.replace("'", "''") + "'");
                        sb.append(",");
                    }
                }
            }

            // The trailing comma is dropped. When no id was found, a single null entry is added,
            // so the list is non-empty but holds null.
            result.add(sb.length() > 0 ? sb.substring(0, sb.length() - 1) : null);
        } else {
            // a group without ids repeats the last joined group
            String joined = null;
            // Counts every list position, null persons included, but the flush test below runs
            // only for non-null persons.
            int index = 0;
            for (int i = 0; i < persons.size(); ++i) {
                ++index;
                PersonDetail detail = persons.get(i);
                if (detail != null) {
                    String wbUserId = detail.wbUserId;

                    if (StringUtils2.isEmpty(wbUserId) && detail.isExtPerson()) {
                        wbUserId = detail.getExtPersonWbUserId();
                    }

                    if (!StringUtils2.isEmpty(wbUserId)) {
                        sb.append("'" + wbUserId.replace("'", "''") + "'");
                        sb.append(",");
                    }

                    // Below 50 the block is still filling and is flushed only at the last element.
                    // Example with 51 persons: at i=49 index reaches 50 and the first block is
                    // flushed; at i=50 index is 1, it is the last element, and a one-id block is
                    // added.
                    if (index < 50) {
                        if (i == persons.size() - 1) {
                            if (sb.length() > 0) {
                                joined = sb.substring(0, sb.length() - 1);
                            }
                            result.add(joined);
                        }
                    } else {
                        if (sb.length() > 0) {
                            joined = sb.substring(0, sb.length() - 1);
                        }
                        result.add(joined);
                        // A fresh buffer and a zeroed counter start the next block; joined keeps
                        // its old value.
                        sb = new StringBuffer();
                        index = 0;
                    }
                }
            }
        }

        return result;
    }

    /**
     * The "if not exists" clause makes repeated calls harmless. Once the unique index exists,
     * inserting a second row with the same personId fails. If building the index fails, for
     * example because the table already holds duplicate personIds, the error is only logged and
     * the caller continues.
     */
    public static void createPersonIdIndex(SQLiteDatabase db) {

        try {
            //在personid列创建唯一索引
            String sql = "CREATE UNIQUE INDEX if not exists PersonCacheItem_PID ON PersonCacheItem(personId);";
            db.execSQL(sql);
        } catch (Exception e) {
            Logger.debug("DB_Operate_Utils", "创建索引失败" + e.getMessage());
        }

    }

    /**
     * Private so that instances come only from getInstance.
     */
    private PersonCacheDao() {

    }

    /**
     * Delegates to bulkUpdate with throwOnInsert false, so that when updateExisting is true each
     * row is updated first and inserted only when no row matched.
     */
    private void saveAll(List<ContentValues> contents, boolean updateExisting, boolean isExtPerson) {
        bulkUpdate(contents, updateExisting, isExtPerson, false);
    }

    /**
     * Looks only in the inner database; getByIdsWithFallback adds the external lookup.
     */
    public PersonDetail getPersonByWbUserId(String wbUserId) {
        return getByWbUserId(false, wbUserId);
    }

    /**
     * Reads the first row matching the phone exactly. Any exception is logged and gives null.
     */
    private PersonDetail getByDefaultPhone(boolean isXTPerson, String phone) {
        Cursor cursor = null;
        try {
            cursor = queryTable(getDb(isXTPerson, false), "defaultPhone=?", new String[]{phone}, null, null, null);
            cursor.moveToFirst();
            return readFromCursor(cursor);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            ResourceUtils.closeQuietly(cursor);
        }
        return null;
    }

    /**
     * Shared single-row lookup behind getByPersonIdQuery, getByExtPhone and getByWbUserIdQuery. It
     * reads the first matching row, and any exception is logged and gives null.
     */
    private PersonDetail queryOne(String selection, String[] selectionArgs, boolean isXTPerson) {
        Cursor cursor = null;
        try {
            cursor = queryTable(getDb(isXTPerson, false), selection, selectionArgs, null, null, null);
            cursor.moveToFirst();
            return readFromCursor(cursor);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            ResourceUtils.closeQuietly(cursor);
        }
        return null;
    }

    /**
     * Writes personId back onto the row it is matched by, so no stored data changes. The returned
     * row count works as an existence test: saveList inserts the person only when it is 0.
     */
    private int updatePersonIdOnly(PersonDetail detail, boolean isExtPerson) {
        ContentValues values = new ContentValues();
        values.put("personId", StringUtils3.nullToEmpty(detail.id));
        return getDb(isExtPerson, true).update("PersonCacheItem", values, "personId=?", new String[]{detail.id});
    }

    /**
     * Maps every persisted PersonDetail field to its column. pinyin, jobTitle, clientId,
     * lastUseTime, work_status, workStatusJson and updateTime are put only when non-empty, so an
     * update leaves their stored values untouched when the incoming value is empty. Side effect:
     * when pinyin is empty but the name is not, the computed pinyin, and the sort letter when it
     * is A–Z, are written back into p.
     */
    private ContentValues buildValues(PersonDetail p, boolean onlyUserId) {
        ContentValues values = new ContentValues();
        values.put("personId", StringUtils3.nullToEmpty(p.id));
        values.put("wbUserId", StringUtils3.nullToEmpty(p.wbUserId));
        values.put("name", StringUtils3.nullToEmpty(p.name).trim());
        if (!StringUtils3.isEmpty(p.pinyin))
            values.put("pinyin", StringUtils3.nullToEmpty(p.pinyin).trim());
        values.put("defaultPhone", StringUtils3.nullToEmpty(p.defaultPhone));
        values.put("department", StringUtils3.nullToEmpty(p.department));
        if (!StringUtils3.isEmpty(p.jobTitle))
            values.put("jobTitle", StringUtils3.nullToEmpty(p.jobTitle));
        values.put("photoId", StringUtils3.nullToEmpty(p.photoId));
        values.put("photoUrl", StringUtils3.nullToEmpty(p.photoUrl));
        values.put("hasOpened", p.hasOpened);

        if (!StringUtils3.isEmpty(p.clientId))
            values.put("clientId", p.clientId);
        values.put("menu", StringUtils3.nullToEmpty(p.menuStr));
        values.put("note", StringUtils3.nullToEmpty(p.note));
        values.put("subscribe", p.subscribe);
        values.put("share", p.share);
        values.put("extstatus", p.extstatus);
        values.put("status", p.status);
        values.put("fold", p.fold);
        values.put("manager", p.manager);
        values.put("reply", p.reply);
        values.put("canUnsubscribe", p.canUnsubscribe);
        values.put("i18nNames", StringUtils3.nullToEmpty(p.i18nNames));
        values.put("activeTime", p.activeTime);
        values.put("greeted", p.greeted);
        values.put("oid", p.oid);
        values.put("eid", p.eid);
        values.put("gender", p.gender);
        values.put("friendRemarks", p.friendRemarks);

        if (!StringUtils3.isEmpty(p.lastUseTime)) {
            values.put("lastUseTime", p.lastUseTime);
        }

        values.put("remindRegisterTime", p.remindRegisterTime);
        values.put("remark_name", p.remark_name);
        values.put("remark_companyname", p.remark_companyname);
        values.put("remark", p.remark);
        values.put("company", p.company);
        if (!TextUtils.isEmpty(p.workStatus)) {
            values.put("work_status", p.workStatus);
        }
        if (!TextUtils.isEmpty(p.workStatusJson)) {
            values.put("workStatusJson", p.workStatusJson);
        }

        // The sort letter is the upper-cased first character of the pinyin, or "#" when that is
        // not A–Z. Examples: pinyin "zhang san" gives "Z"; "3com" gives "#".
        String sortLetter = "#";
        if( !TextUtils.isEmpty(p.pinyin) ){
            sortLetter = p.pinyin.substring(0, 1).toUpperCase();
            if( !sortLetter.matches("[A-Z]") ){
                sortLetter = "#";
            }
        } else if( !StringUtils3.isBlank(p.name) ){
            // Pinyin is derived from the name only when none was supplied. It is stored both in
            // the row and on the caller's object.
            String pinyin = PinyinUtil.toPinyin(p.name);
            p.pinyin = pinyin;
            values.put("pinyin", StringUtils3.nullToEmpty(pinyin).trim());
            sortLetter = pinyin.substring(0, 1).toUpperCase();
            if( sortLetter.matches("[A-Z]") ){
                p.sortLetter = sortLetter;
            } else {
                sortLetter = "#";
            }
        }

        values.put("sortLetter", sortLetter);

        // sortLetterSort puts "#" rows last in "order by sortLetterSort asc": "Z" is a prefix of
        // "Z#", so Z sorts before Z#, and the order runs A…Z, then Z#.
        if( sortLetter.equals("#") ){
            values.put("sortLetterSort", "Z#");
        } else {
            values.put("sortLetterSort", sortLetter);
        }

        if (!StringUtils3.isEmpty(p.updateTime)) {
            values.put("updateTime", p.updateTime);
        }

        return values;
    }

    /**
     * Updates every column buildValues produces for the row matched by detail.id. insertOrUpdate
     * uses it to copy a person into the external database under its external id.
     */
    private int updateFull(PersonDetail detail, boolean isExtPerson) {
        ContentValues values = buildValues(detail, false);
        return getDb(isExtPerson, true).update("PersonCacheItem", values, "personId=?", new String[]{detail.id});
    }

    /**
     * Chooses the database from isExtPerson alone: true gives XtDatabase, false gives PersonStore.
     * The same handle serves both reads and writes.
     */
    private Database getDb(boolean isExtPerson, boolean write) {
        if (isExtPerson) {
            return XtDatabase.getDatabase();
        }
        return PersonStore.getDatabase();
    }

    /**
     * Writes a list of rows in one transaction. Each ContentValues is stamped sychFlag=1, which
     * changes the caller's objects. With updateExisting false every row is inserted. With
     * updateExisting and throwOnInsert, insertOrThrow is used, so the first failing row ends the
     * loop. Otherwise each row is updated by personId and inserted only when nothing matched. Null
     * or empty input returns before any event is posted.
     */
    public void bulkUpdate(List<ContentValues> values, boolean updateExisting, boolean isExtPerson, boolean throwOnInsert) {
        if (values == null || values.size() == 0)
            return;
        long startTime = System.currentTimeMillis();
        Database db = getDb(isExtPerson, true);
        try {
            db.beginTransaction();
            for (ContentValues v : values) {
                v.put("sychFlag", 1);
                String pid = v.getAsString("personId");
                if (updateExisting) {
                    if (throwOnInsert) {
                        db.insertOrThrow("PersonCacheItem", null, v);
                    } else {
                        if (db.update("PersonCacheItem", v, "personId=?", new String[]{pid}) == 0) {
                            db.insert("PersonCacheItem", null, v);
                        }
                    }
                } else {
                    db.insert("PersonCacheItem", null, v);
                }
            }

            // Reached only when every row succeeded. After any exception, endTransaction rolls
            // back the whole batch, including rows written before the failure.
            db.setTransactionSuccessful();
            Logger.info("XTPersonDataHelper", "bulkUpdateALL == " + (System.currentTimeMillis() - startTime) + " ms");
        } catch (Exception e) {
            Logger.warn("bulkUpdateALL-->" + "PersonDetail", e.getMessage());
        } finally {
            // Runs whether or not the batch committed, so listeners get a PersonChangedEvent after
            // a rollback as well.
            db.endTransaction();
            PersonChangedEvent event = new PersonChangedEvent();
            BusProvider.post(event);
        }
    }

    /**
     * Gives 0 for an empty key or a column absent from the cursor, so the readers can work on
     * projections that hold only some columns.
     */
    private int getIntColumn(Cursor cursor, String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        int index = cursor.getColumnIndex(key);
        if (-1 != index) {
            return cursor.getInt(index);
        } else {
            return 0;
        }

    }

    /**
     * Reads the first row whose wbUserId matches exactly, or returns null when none does. The
     * cursor is closed right after, so the moveToNext call does not change the result. Exceptions
     * are logged together with the throwable.
     */
    public PersonDetail getByWbUserId(boolean isXTPerson, String wbUserId) {
        Cursor cursor = null;
        PersonDetail result = null;
        try {
            cursor = queryTable(getDb(isXTPerson, false), "wbUserId=?", new String[]{wbUserId}, null, null, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                result = readFromCursor(cursor);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Logger.logException("PersonCacheItem", e.getMessage(), e);
        } finally {
            ResourceUtils.closeQuietly(cursor);
        }
        return result;
    }

    /**
     * Counts all rows, whatever their status or sync flag, and reads the count through the "rows"
     * alias. Any failure gives 0.
     */
    public int countAll(boolean isXTPerson) {
        String sql = "SELECT count(*) AS rows FROM PersonCacheItem";
        Database db = getDb(isXTPerson, false);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            int index = cursor.getColumnIndex("rows");
            return cursor.getInt(index);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            ResourceUtils.closeQuietly(cursor);
        }
        return 0;
    }

    /**
     * Always searches the inner database. The integer id is bound as its decimal string, e.g. 42
     * becomes "42".
     */
    public PersonDetail getByIntId(int id) {
        Cursor cursor = null;
        PersonDetail result = null;
        try {
            cursor = queryTable(getDb(false, false), getIdColumnName(false) + "=?", new String[]{"" + id}, null, null, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                result = readFromCursor(cursor);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Logger.logException("PersonCacheItem", e.getMessage(), e);
        } finally {
            ResourceUtils.closeQuietly(cursor);
        }
        return result;
    }

    /**
     * Builds a PersonDetail from the row the cursor is on; the caller must position it first. The
     * result is null only when the cursor is null. Columns missing from the projection leave their
     * fields null or 0.
     */
    public PersonDetail readFromCursor(Cursor cursor) {
        if (cursor == null)
            return null;
        PersonDetail p = new PersonDetail();
        // The id falls back from personId to pid to participantId, so rows from queries that alias
        // the id under another name still get one.
        p.id = getStringColumn(cursor, "personId");
        if (p.id == null && cursor.getColumnIndex("pid") >= 0) {
            p.id = cursor.getString(cursor.getColumnIndex("pid"));
        }
        if (p.id == null && cursor.getColumnIndex("participantId") >= 0) {
            p.id = cursor.getString(cursor.getColumnIndex("participantId"));
        }
        p.wbUserId = getStringColumn(cursor, "wbUserId");
        p.name = StringUtils3.nullToEmpty(getStringColumn(cursor, "name")).trim();
        p.pinyin = getStringColumn(cursor, "pinyin");
        p.defaultPhone = getStringColumn(cursor, "defaultPhone");
        p.department = getStringColumn(cursor, "department");
        p.jobTitle = getStringColumn(cursor, "jobTitle");
        p.photoUrl = getStringColumn(cursor, "photoUrl");
        p.photoId = getStringColumn(cursor, "photoId");
        p.hasOpened = getIntColumn(cursor, "hasOpened");
        p.status = getIntColumn(cursor, "status");
        p.clientId = getStringColumn(cursor, "clientId");
        p.sychFlag = getIntColumn(cursor, "sychFlag");
        p.subscribe = getIntColumn(cursor, "subscribe");
        p.share = getIntColumn(cursor, "share");
        p.extstatus = getIntColumn(cursor, "extstatus");
        p.fold = getIntColumn(cursor, "fold");
        p.manager = getIntColumn(cursor, "manager");
        p.reply = getIntColumn(cursor, "reply");
        p.canUnsubscribe = getIntColumn(cursor, "canUnsubscribe");
        p.i18nNames = getStringColumn(cursor, "i18nNames");
        p.note = getStringColumn(cursor, "note");
        p.menuStr = getStringColumn(cursor, "menu");
        p.activeTime = getStringColumn(cursor, "activeTime");
        p.greeted = getIntColumn(cursor, "greeted");
        p.oid = getStringColumn(cursor, "oid");
        p.eid = getStringColumn(cursor, "eid");
        p.gender = getIntColumn(cursor, "gender");
        p.friendRemarks = getStringColumn(cursor, "friendRemarks");
        p.remindRegisterTime = getStringColumn(cursor, "remindRegisterTime");
        p.remark_name = getStringColumn(cursor, "remark_name");
        p.remark_companyname = getStringColumn(cursor, "remark_companyname");
        p.remark = getStringColumn(cursor, "remark");
        p.company = getStringColumn(cursor, "company");
        p.lastUseTime = getStringColumn(cursor, "lastUseTime");
        p.workStatus = getStringColumn(cursor, "work_status");
        p.sortLetter = getStringColumn(cursor, "sortLetter");
        p.contactName = getStringColumn(cursor, "contactName");
        p.workStatusJson = getStringColumn(cursor, "workStatusJson");

        // Rows without a sort letter are grouped under "#", the same bucket buildValues uses for
        // non-letters.
        if (TextUtils.isEmpty(p.sortLetter)) {
            p.sortLetter = "#";
        }

        // company holds a JSON object, and only its "name" member goes to company_name. Malformed
        // JSON is logged and leaves company_name unset, while the rest of the person is still
        // returned.
        if (!StringUtils3.isBlank(p.company)) {
            try {
                JSONObject obj = new JSONObject(p.company);
                p.company_name = obj.optString("name");
            } catch (JSONException e) {
                Logger.error(e.getMessage());
            }
        }
        try {
            // menu holds a JSON array of menu objects, and each parsed XtMenu is appended to
            // p.menu. If one element fails to parse, the menus parsed before it are kept and the
            // rest are skipped.
            if (p.menuStr != null && !"".equals(p.menuStr)) {
                JSONArray array = new JSONArray(p.menuStr);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    XtMenu m = XtMenu.parse(o);
                    p.menu.add(m);
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

        p.updateTime = getStringColumn(cursor, "updateTime");
        return p;
    }

    /**
     * Picks the database by suffix: an id ending in AppConstants.extSuffix reads the external one,
     * while other ids and null read the inner one. The stored name passes through
     * NameTranslator.translateName before it is returned. No match gives null.
     */
    public PersonDetail getByPersonId(String id) {
        Cursor cursor = null;
        PersonDetail result = null;
        try {
            cursor = queryTable(getDb(id != null && id.endsWith(AppConstants.extSuffix), false), "personId=?", new String[]{id}, null, null, null);
            if (cursor.moveToFirst()) {
                result = readFromCursor(cursor);
                result.name = NameTranslator.translateName(result.name);
            }

        } catch (Exception e) {
            Logger.logException("PersonCacheItem", e.getMessage(), e);
        } finally {
            ResourceUtils.closeQuietly(cursor);
        }
        return result;
    }

    /**
     * Substring search on name with all spaces removed from the query; for example "Li Ming" binds
     * "%LiMing%". Any % or _ the user types acts as a LIKE wildcard. Results are sorted by pinyin,
     * and the current user is left out. Returns null, not an empty list, for an empty query, for
     * no rows or when the query fails before the list is built.
     */
    public List<PersonDetail> searchByName(String name) {
        if( TextUtils.isEmpty(name) ){
            return null;
        }
        name = name.replace(" ", "");
        String selection = "name like ?";

        String[] selectionArgs = new String[1];
        selectionArgs[0] = "%" + name + "%";

        String sortOrder = "pinyin asc";
        List<PersonDetail> personDetails = null;
        Cursor cursor = null;
        try {
            cursor = queryTable(getDb(false, false), selection, selectionArgs, null, null, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getCount();
                personDetails = new ArrayList<PersonDetail>(count);
                for (int i = 0; i < count; i++) {
                    PersonDetail p = readFromCursor(cursor);
                    // The current user's row is skipped by comparing with Me.get().id on every
                    // row.
                    if (!TextUtils.equals(p.id, Me.get().id)) {
                        personDetails.add(p);
                    }
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            ResourceUtils.closeQuietly(cursor);
        }
        return personDetails;
    }

    /**
     * Matches the text against defaultPhone, or against pinyin with spaces removed, so "zhangsan"
     * finds pinyin "zhang san". Unlike searchByName there is no empty check, and a null phone
     * throws at the replace call before the try block. Sorting, exclusion of the current user and
     * the null result match searchByName.
     */
    public List<PersonDetail> searchByPhone(String phone) {
        phone = phone.replace(" ", "");
        String selection = "defaultPhone like ? or trim(replace(pinyin,' ','')) like ?";

        String[] selectionArgs = new String[2];
        selectionArgs[0] = "%" + phone + "%";
        selectionArgs[1] = "%" + phone + "%";

        String sortOrder = "pinyin asc";
        List<PersonDetail> personDetails = null;
        Cursor cursor = null;
        try {
            cursor = queryTable(getDb(false, false), selection, selectionArgs, null, null, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getCount();
                personDetails = new ArrayList<PersonDetail>(count);
                for (int i = 0; i < count; i++) {
                    PersonDetail p = readFromCursor(cursor);
                    if (!TextUtils.equals(p.id, Me.get().id)) {
                        personDetails.add(p);
                    }
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            ResourceUtils.closeQuietly(cursor);
        }
        return personDetails;
    }

    /**
     * Splits ids by the external suffix and queries each database in batches, skipping null or
     * empty ids. The result lists inner persons first and then external ones, not in input order.
     * An id given twice matches its row once. Null or empty input gives null, but input made only
     * of empty ids gives an empty list.
     */
    public List<PersonDetail> getByIds(List<String> ids) {
        if (ids == null || ids.isEmpty())
            return null;
        List<PersonDetail> result = new ArrayList<PersonDetail>();
        List<String> extIds = new ArrayList<String>();
        List<String> ids2 = new ArrayList<String>();
        for (int i = 0; i < ids.size(); i++) {
            if (!TextUtils.isEmpty(ids.get(i))) {
                if (ids.get(i).endsWith(AppConstants.extSuffix)) {
                    extIds.add(ids.get(i));
                } else {
                    ids2.add(ids.get(i));
                }
            }

        }
        List<PersonDetail> extuList = queryInBatchesByPersonId(extIds, true, false);
        List<PersonDetail> list = queryInBatchesByPersonId(ids2, false, false);
        if (list != null) {
            result.addAll(list);
        }
        if (extuList != null) {
            result.addAll(extuList);
        }
        return result;
    }

    /**
     * Queries personId IN (...) in batches of 200 bound parameters, which keeps each statement
     * well below SQLite's limit on host parameters. With extStatus set, only persons whose
     * isAcitived() is true are kept. A failing batch is logged and skipped while later batches
     * still run, so the result can be partial. Null or empty ids give null.
     */
    public List<PersonDetail> queryInBatchesByPersonId(List<String> ids, boolean isExt, boolean extStatus) {
        if (ids == null || ids.isEmpty())
            return null;

        List<PersonDetail> result = new LinkedList<PersonDetail>();
        // query in batches of 200 ids
        int batches = (int) Math.ceil(ids.size() * 1.0 / 200);
        Cursor cursor = null;
        for (int i = 0; i < batches; i++) {
            int start = i * 200;
            int end;
            if (i == (batches - 1)) {
                int rest = ids.size() % 200;
                // A remainder of 0 means the last batch is full; for example 400 ids make the
                // second batch span 200–400 instead of being empty.
                if (rest == 0) {
                    rest = 200;
                }
                end = rest + start;
            } else {
                end = (i + 1) * 200;
            }
            List<String> subArray = new ArrayList<String>(ids.subList(start, end));
            StringBuilder sbSelect = new StringBuilder();
            sbSelect.append("(");
            String[] selectionArgs = new String[subArray.size()];
            for (int j = 0; j < subArray.size(); j++) {
                sbSelect.append("?,");
                selectionArgs[j] = subArray.get(j);
            }
            // Removes the trailing comma, turning "(?,?,?," into "(?,?,?" before the closing
            // parenthesis.
            sbSelect.deleteCharAt(sbSelect.length() - 1);
            sbSelect.append(")");

            try {
                cursor = queryTable(isExt ? XtDatabase.getDatabase() : PersonStore.getDatabase(),
                        "personId in " + sbSelect.toString(), selectionArgs, null, null, null);
                // A new cursor starts before the first row, so this loop visits every row.
                while (cursor.moveToNext()) {
                    PersonDetail p = PersonCacheDao.getInstance().readFromCursor(cursor);
                    if (extStatus) {
                        if (p != null && p.isAcitived()) {
                            result.add(p);
                        }
                    } else {
                        if (p != null) {
                            result.add(p);
                        }
                    }
                }

            } catch (Exception e) {
                Logger.error(e.getMessage());
            }finally {
                ResourceUtils.closeQuietly(cursor);
            }
        }
        return result;
    }


    /**
     * Same batching as queryInBatchesByPersonId, with batches of 200 placeholders and per-batch
     * error logging, but it matches wbUserId instead of personId.
     */
    public List<PersonDetail> queryInBatchesByWbUserId(List<String> wbUserIds, boolean isExt, boolean extStatus) {
        if (wbUserIds == null || wbUserIds.isEmpty())
            return null;

        List<PersonDetail> result = new LinkedList<PersonDetail>();
        int batches = (int) Math.ceil(wbUserIds.size() * 1.0 / 200);
        Cursor cursor = null;
        for (int i = 0; i < batches; i++) {
            int start = i * 200;
            int end;
            if (i == (batches - 1)) {
                int rest = wbUserIds.size() % 200;
                if (rest == 0) {
                    rest = 200;
                }
                end = rest + start;
            } else {
                end = (i + 1) * 200;
            }
            List<String> subArray = new ArrayList<String>(wbUserIds.subList(start, end));
            StringBuilder sbSelect = new StringBuilder();
            sbSelect.append("(");
            String[] selectionArgs = new String[subArray.size()];
            for (int j = 0; j < subArray.size(); j++) {
                sbSelect.append("?,");
                selectionArgs[j] = subArray.get(j);
            }
            sbSelect.deleteCharAt(sbSelect.length() - 1);
            sbSelect.append(")");

            try {
                cursor = queryTable(isExt ? XtDatabase.getDatabase() : PersonStore.getDatabase(),
                        "wbUserId in " + sbSelect.toString(), selectionArgs, null, null, null);
                while (cursor.moveToNext()) {
                    PersonDetail p = PersonCacheDao.getInstance().readFromCursor(cursor);
                    if (extStatus) {
                        if (p != null && p.isAcitived()) {
                            result.add(p);
                        }
                    } else {
                        if (p != null) {
                            result.add(p);
                        }
                    }
                }

            } catch (Exception e) {
                Logger.error(e.getMessage());
            }finally {
                ResourceUtils.closeQuietly(cursor);
            }
        }
        return result;
    }

    public List<PersonDetail> queryByWbUserIds(List<String> wbUserIds, boolean isExt) {
        return queryInBatchesByWbUserId(wbUserIds, isExt, false);
    }

    public List<PersonDetail> queryActiveByPersonIds(List<String> ids, boolean isExt) {
        return queryInBatchesByPersonId(ids, isExt, true);
    }

    /**
     * Returns the personId of the first inner row whose name equals the argument exactly. With
     * several same-named persons there is no ORDER BY, so which one comes back is not fixed. Empty
     * input or no match gives null.
     */
    public String getPersonIdByName(String name) {
        if (TextUtils.isEmpty(name))
            return null;
        String pid = null;
        // Uses the database library's own cursor type because query is called directly rather than
        // through queryTable.
        com.tencent.wcdb.Cursor cursor = null;
        try {
            cursor = getDb(false, false).query("PersonCacheItem", new String[]{"personId"},
                    "name=?", new String[]{name}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                pid = cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.logException("PersonCacheItem", e.getMessage(), e);
        } finally {
            ResourceUtils.closeQuietly(cursor);
        }
        return pid;
    }

    /**
     * Maps integer row ids to personIds through Cache.getPersonByIntId and skips unknown ids, so
     * the output can be shorter than the input and no longer lines up with it by index.
     */
    public List<String> getPersonIds(List<Integer> ids) {
        if (ids == null || ids.isEmpty())
            return null;
        List<String> result = new ArrayList<String>();
        for (Integer id : ids) {
            PersonDetail p = Cache.getPersonByIntId(id);
            if (p != null) {
                result.add(p.id);
            }
        }
        return result;
    }

    /**
     * Returns true while fewer synced inner persons are cached than groupCount. Because
     * countSyncedPersons returns the stored count once it is positive, the table is not counted
     * again after that.
     */
    public boolean needsRefresh(int groupCount) {
        if ((CacheCounter.personCount = countSyncedPersons()) < groupCount)
            return true;
        return false;
    }

    /**
     * Always writes to the inner database, whatever suffix the id has.
     */
    public void updateSubscribe(PersonDetail personDetail) {
        String sql = "update PersonCacheItem set subscribe=? where personId=?";
        getDb(false, true).execSQL(sql, new Object[]{personDetail.subscribe, personDetail.id});
    }

    /**
     * Runs one query per id through getByPersonId, keeps the input order and skips misses. A null
     * list throws.
     */
    @Deprecated
    public LinkedList<PersonDetail> getByPersonIds(List<String> ids) {
        LinkedList<PersonDetail> personDetails = new LinkedList<PersonDetail>();
        PersonDetail p;
        for (String pid : ids) {
            p = this.getByPersonId(pid);
            if (p != null)
                personDetails.add(p);
        }
        return personDetails;
    }

    /**
     * Passes isXt true, so an update of an inner person is also copied to its external id in the
     * external database.
     */
    public void cachePerson(PersonDetail personDetail) {
        insertOrUpdate(personDetail, true);
    }

    public PersonDetail getByPersonIdQuery(String personId, boolean isXTPerson) {
        return queryOne("personId=?", new String[]{personId}, isXTPerson);
    }

    public PersonDetail getPersonById(String personId, boolean isXTPerson) {
        return getByPersonIdQuery(personId, isXTPerson);
    }

    public PersonDetail getPersonDetail(String id) {
        return getByPersonId(id);
    }

    public LinkedList<PersonDetail> getPersonsByOids(List<String> oids) {
        return getByOids(oids);
    }

    public HashMap<String, WorkStatusInfo> getExtFlagMapBySqlIds(List<String> sqlIds) {
        return buildWorkStatusMap(sqlIds);
    }

    public PersonDetail getByExtPhone(String phone, boolean isXTPerson) {
        // Matches only rows with extstatus=1, so a phone stored for a non-friend gives null.
        return queryOne("defaultPhone=? and extstatus=1",
                new String[]{phone}, isXTPerson);
    }

    public PersonDetail getByWbUserIdQuery(String wbUserId, boolean isXTPerson) {
        return queryOne("wbUserId=?", new String[]{wbUserId}, isXTPerson);
    }

    /**
     * Resolves member ids one by one and keeps their order. For the current user in an external
     * group the lookup uses Me.get().id instead of the listed id. If that lookup fails,
     * Me.get().getMe() is used, so the current user is always included. Other members missing from
     * the cache are dropped.
     */
    public LinkedList<PersonDetail> getGroupMembers(final Group group,
                                                    List<String> memberIds) {
        LinkedList<PersonDetail> members = new LinkedList<PersonDetail>();

        PersonDetail person;
        for (String id : memberIds) {
            if (Me.get().isCurrentMe(id)) {
                person = group.isExtGroup() ? this.getByPersonId(Me.get().id)
                        : this.getByPersonId(id);
                person = (person == null) ? Me.get().getMe() : person;
            } else {
                person = this.getByPersonId(id);
            }

            if (person != null) {
                members.add(person);
            }
        }

        return members;
    }

    /**
     * Runs one inner-database query per oid and keeps the first match of each, skipping misses. An
     * exception affects only that oid. A null list gives null.
     */
    public LinkedList<PersonDetail> getByOids(List<String> oids) {
        if (oids == null)
            return null;

        LinkedList<PersonDetail> list = new LinkedList<PersonDetail>();
        Cursor cursor = null;
        PersonDetail p = null;
        for (int i = 0; i < oids.size(); i++) {
            try {
                cursor = queryTable(getDb(false, false), "oid=?", new String[]{oids.get(i)}, null, null, null);
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    p = readFromCursor(cursor);
                    list.add(p);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                Logger.logException("PersonCacheItem", "getByPerson:" + e.getMessage(), e);
            } finally {
                ResourceUtils.closeQuietly(cursor);
            }
        }
        return list;
    }

    /**
     * Treats ids as wbUserIds: each is looked up in the inner database first and, only when
     * missing there and includeXt is set, in the external one. Persons not found in either are
     * left out.
     */
    public LinkedList<PersonDetail> getByIdsWithFallback(List<String> ids, boolean includeXt) {
        LinkedList<PersonDetail> personDetails = new LinkedList<PersonDetail>();
        for (String userId : ids) {
            PersonDetail pd = PersonCacheDao.getInstance().getPersonByWbUserId(userId);
            if (pd != null) {
                personDetails.add(pd);
            } else {
                if (includeXt) {
                    pd = PersonCacheDao.getInstance().getByWbUserId(true, userId);
                    if (pd != null) {
                        personDetails.add(pd);
                    }
                }
            }

        }
        return personDetails;
    }

    /**
     * The colleagues (inner, active persons other than the system accounts) in letter order, as
     * the contacts tab and the person picker list them.
     */
    public List<PersonDetail> getColleaguesByLetter() {
        // Returns an empty list, never null, when no row matches or the query fails.
        List<PersonDetail> persons = new ArrayList<PersonDetail>();
        Cursor cursor = null;
        try {
            // (status & 1) = 1 tests the lowest status bit. Sorting by sortLetterSort puts the "#"
            // group after Z, and pinyin orders persons within each letter.
            cursor = getDb(false, false).rawQuery("select * from PersonCacheItem where personId != ? and personId not like ?"
                    + " and personId not like ? and (status & 1) = 1 order by sortLetterSort asc, pinyin asc",
                    new String[]{"XT-10000", "EXT_%", "XT_%"});
            while (cursor.moveToNext()) {
                persons.add(readFromCursor(cursor));
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            ResourceUtils.closeQuietly(cursor);
        }
        return persons;
    }

    /**
     * 获取最近活跃的联系人列表，最多 limit 个
     */
    public List<PersonDetail> getRecentActive(int limit) {
        // Stays null if the query throws; with no matching rows the result is an empty list.
        List<PersonDetail> personDetails = null;
        Cursor cursor = null;
        // The limit is concatenated into the SQL. SQLite treats a negative LIMIT as no limit.
        String sql = "select * from PersonCacheItem where status & 1=1 order by activeTime desc limit " + limit;
        try {
            cursor = getDb(false, false).rawQuery(sql, null);
            cursor.moveToFirst();
            int count = cursor.getCount();
            personDetails = new LinkedList<PersonDetail>();
            for (int i = 0; i < count; i++) {
                personDetails.add(readFromCursor(cursor));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Logger.logException("PersonCacheItem", "getByPerson:" + e.getMessage(), e);
        } finally {
            ResourceUtils.closeQuietly(cursor);
        }
        return personDetails;
    }

    /**
     * Reads external persons that have a lastUseTime, most recent first. The limit is appended to
     * the ORDER BY text and applies before the isExtFriend filter, so fewer than limit persons can
     * come back. No rows give null.
     */
    public List<PersonDetail> getRecentExtFriends(int limit) {
        List<PersonDetail> personDetails = null;
        Cursor cursor = null;
        String selection = "lastUseTime is not null";
        String sortOrder = "lastUseTime DESC limit " + String.valueOf(limit);
        try {
            cursor = queryTable(getDb(true, false), selection, null, null, null, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getCount();
                personDetails = new ArrayList<PersonDetail>(count);
                for (int i = 0; i < count; i++) {
                    PersonDetail p = readFromCursor(cursor);
                    if (p.isExtFriend()) {
                        personDetails.add(p);
                    }
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            ResourceUtils.closeQuietly(cursor);
        }
        return personDetails;
    }

    /**
     * True only when the first row with this exact phone has extstatus 1; when the lookup fails
     * the answer is false.
     */
    public boolean isExtFriendByPhone(boolean isExtPerson, String phone) {
        PersonDetail p = getByDefaultPhone(isExtPerson, phone);
        if (p != null && p.extstatus == 1)
            return true;
        return false;
    }


    /**
     * Full-record save: each person is updated with all fields and inserted when not found.
     */
    public void saveListDefault(List<PersonDetail> entities, boolean isXtPerson) {
        saveList(entities, false, isXtPerson);
    }

    /**
     * 更新已有的人员，未找到的人员批量插入
     */
    public void saveList(List<PersonDetail> entities, boolean onlyPersonId, boolean isXtPerson) {
        // The updates run one at a time outside the transaction; only the inserts for persons not
        // found share one. Rows inserted here carry no sychFlag, unlike bulkUpdate's, so the
        // sychFlag=1 filters in countSyncedPersons, getSortLetters and getIdsByName leave them out
        // until another write sets it. A PersonChangedEvent is posted even after a failure.
        if (entities == null || entities.isEmpty()) {
            return;
        }

        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        Database db = getDb(isXtPerson, true);

        try {
            for (PersonDetail personDetail : entities) {
                if (personDetail == null) {
                    continue;
                }

                int n = onlyPersonId ? updatePersonIdOnly(personDetail, isXtPerson) : updateByDetail(personDetail,
                        isXtPerson);

                if (n != 0) {
                    continue;
                }
                // On the personId-only path a newly inserted person gets a photoUrl derived from
                // its wbUserId before the row is built.
                if (onlyPersonId) {
                    personDetail.photoUrl = AppConstants.getPhotoUrl(personDetail.wbUserId);
                }
                values.add(buildValuesForSave(personDetail));
            }

            db.beginTransaction();
            for (ContentValues v : values) {
                db.insert("PersonCacheItem", null, v);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction sits in its own try because an exception in the update loop reaches
            // here before beginTransaction has run.
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        PersonChangedEvent event = new PersonChangedEvent();
        BusProvider.post(event);
    }

    /**
     * Returns the number of rows updated; saveList treats 0 as "not cached yet" and inserts the
     * person.
     */
    public int updateByDetail(PersonDetail detail, boolean isExtGroupMember) {
        ContentValues values = buildValuesForSave(detail);
        return getDb(isExtGroupMember, true).update("PersonCacheItem", values, "personId=?",
                new String[]{detail.id});
    }

    /**
     * Same column mapping as buildValues, including the pinyin and sort-letter write-back into the
     * caller's object.
     */
    private ContentValues buildValuesForSave(PersonDetail personDetail) {
        return buildValues(personDetail, true);
    }

    /**
     * 读取出来的只是personDetail基本信息
     */
    public PersonDetail readBasic(Cursor cursor) {
        // Unlike readFromCursor, this skips clientId, sychFlag, subscribe, share, fold, manager,
        // reply, canUnsubscribe, i18nNames, note, menu, activeTime, greeted, eid and
        // friendRemarks, and it does not parse menus. It also has no participantId fallback for
        // the id. Those fields keep the PersonDetail defaults.
        if (cursor == null)
            return null;
        PersonDetail p = new PersonDetail();
        p.id = cursor.getString(cursor.getColumnIndex("personId"));
        if (p.id == null && cursor.getColumnIndex("pid") >= 0)
            p.id = cursor.getString(cursor.getColumnIndex("pid"));
        p.wbUserId = getStringColumn(cursor, "wbUserId");
        p.name = StringUtils3.nullToEmpty(getStringColumn(cursor, "name")).trim();
        p.pinyin = getStringColumn(cursor, "pinyin");
        p.defaultPhone = getStringColumn(cursor, "defaultPhone");
        p.department = getStringColumn(cursor, "department");
        p.jobTitle = getStringColumn(cursor, "jobTitle");
        p.photoUrl = getStringColumn(cursor, "photoUrl");
        p.photoId = getStringColumn(cursor, "photoId");
        p.hasOpened = getIntColumn(cursor, "hasOpened");
        p.status = getIntColumn(cursor, "status");
        p.extstatus = getIntColumn(cursor, "extstatus");
        p.oid = getStringColumn(cursor, "oid");
        p.gender = getIntColumn(cursor, "gender");

        p.remindRegisterTime = getStringColumn(cursor, "remindRegisterTime");
        p.remark_name = getStringColumn(cursor, "remark_name");
        p.remark_companyname = getStringColumn(cursor, "remark_companyname");
        p.remark = getStringColumn(cursor, "remark");
        p.company = getStringColumn(cursor, "company");
        p.lastUseTime = getStringColumn(cursor, "lastUseTime");
        p.workStatus = getStringColumn(cursor, "work_status");
        p.sortLetter = getStringColumn(cursor, "sortLetter");
        p.contactName = getStringColumn(cursor, "contactName");
        p.workStatusJson = getStringColumn(cursor, "workStatusJson");

        if (TextUtils.isEmpty(p.sortLetter)) {
            p.sortLetter = "#";
        }

        if (!StringUtils3.isBlank(p.company)) {
            try {
                JSONObject obj = new JSONObject(p.company);
                p.company_name = obj.optString("name");
            } catch (JSONException e) {
                Logger.error(e.getMessage());
            }
        }

        p.updateTime = getStringColumn(cursor, "updateTime");
        return p;
    }

    /**
     * selection must contain exactly one "?" for arg. Searches only the inner database and returns
     * every matching row, or an empty list on failure.
     */
    public List<PersonDetail> getByPersonColumn(String selection, String arg) {
        Cursor cursor = null;
        List<PersonDetail> result = new LinkedList<PersonDetail>();
        try {
            cursor = queryTable(getDb(false, false), selection, new String[]{arg}, null, null, null);
            cursor.moveToFirst();
            int size = cursor.getCount();
            for (int i = 0; i < size; i++) {
                result.add(readFromCursor(cursor));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Logger.logException("PersonCacheItem", "getByPerson:" + e.getMessage(), e);
        } finally {
            ResourceUtils.closeQuietly(cursor);
        }
        return result;
    }

    /**
     * Storing NULL drops the person from getRecentExtFriends, which requires lastUseTime is not
     * null.
     */
    public void clearLastUseTime(String personId) {
        updateLastUseTime(personId, null);
    }

    /**
     * The database is chosen by the id's external suffix; a null id goes to the inner one.
     */
    public void updateLastUseTime(String personId, String lastUseTime) {
        boolean isXtPerson = personId != null && personId.endsWith(AppConstants.extSuffix);
        getDb(isXtPerson, true).execSQL("update PersonCacheItem set lastUseTime=? where personId=?", new Object[]{lastUseTime, personId});
    }

    /**
     * Gives null for an empty key or a column absent from the cursor, which is how readFromCursor
     * tolerates partial projections.
     */
    public String getStringColumn(Cursor cursor, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        int index = cursor.getColumnIndex(key);
        if (-1 != index) {
            return cursor.getString(index);
        } else {
            return null;
        }
    }

    /**
     * Loads the group's participants through XTMessageDataHelper when the list is empty, turns
     * their wbUserIds into quoted IN-lists, and returns the work status of the active ones keyed
     * by wbUserId. A null group gives null.
     */
    public HashMap<String, WorkStatusInfo> getParticipantsMap(Group group) {
        if (group == null) {
            return null;
        }

        HashMap<String, WorkStatusInfo> workStatusMap = new HashMap<String, WorkStatusInfo>();
        final List<PersonDetail> paticipants;

        if (null == group.paticipant || group.paticipant.isEmpty()) {
            XTMessageDataHelper.loadParticipantsInto(group);
        }

        paticipants = group.paticipant;

        return buildWorkStatusMap(buildWbUserIdGroups(paticipants));
    }

    /**
     * Each element must be a ready-made, comma-separated list of SQL literals, such as "'a','b'"
     * from buildWbUserIdGroups; it is spliced into "in (...)" unescaped. Rows lacking a wbUserId
     * or personId are skipped, and a later row with the same wbUserId replaces an earlier one. Any
     * failure returns null and discards entries gathered from earlier groups. Null or empty input
     * gives an empty map.
     */
    public HashMap<String, WorkStatusInfo> buildWorkStatusMap(List<String> wbUserIds) {
        HashMap<String, WorkStatusInfo> workStatusMap = new HashMap<String, WorkStatusInfo>();
        if (wbUserIds == null || wbUserIds.isEmpty()) {
            return workStatusMap;
        }

        Cursor cursor = null;
        for (String userIds : wbUserIds) {
            try {
                // Only rows with the lowest status bit set are read. Columns are read by position,
                // so the select order wbUserId, personId, work_status, name, department must match
                // the indexes 0–4 below.
                String sql = "select wbUserId, personId, work_status,name,department from  PersonCacheItem where (status&1)==1 and wbUserId in (" + userIds + ")";
                cursor = getDb(false, false).rawQuery(sql, null);
                int len = cursor.getCount();
                cursor.moveToFirst();
                for (int i = 0; i < len; i++) {
                    if (cursor.getString(0) != null && cursor.getString(1) != null) {
                        WorkStatusInfo info = new WorkStatusInfo();
                        info.wbUserId = cursor.getString(0);
                        info.personId = cursor.getString(1);
                        info.workStatus = cursor.getString(2);
                        info.teamName = cursor.getString(3);
                        info.department = cursor.getString(4);
                        workStatusMap.put(cursor.getString(0), info);
                    }
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
                return null;
            }finally {
                ResourceUtils.closeQuietly(cursor);
            }
        }

        return workStatusMap;
    }

    /**
     * Same search as searchByName but in the external database. It keeps only persons whose
     * isExtFriend() is true and does not exclude the current user.
     */
    public List<PersonDetail> searchExtFriendsByName(String name) {
        if( TextUtils.isEmpty(name) ){
            return null;
        }
        name = name.replace(" ", "");
        String selection = "name like ?";

        String[] selectionArgs = new String[1];
        selectionArgs[0] = "%" + name + "%";

        String sortOrder = "pinyin asc";
        List<PersonDetail> personDetails = null;
        Cursor cursor = null;
        try {
            cursor = queryTable(getDb(true, false), selection, selectionArgs, null, null, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getCount();
                personDetails = new ArrayList<PersonDetail>(count);
                for (int i = 0; i < count; i++) {
                    PersonDetail p = readFromCursor(cursor);
                    if (p.isExtFriend()) {
                        personDetails.add(p);
                    }
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            ResourceUtils.closeQuietly(cursor);
        }
        return personDetails;
    }

    /**
     * Same phone-or-pinyin search as searchByPhone, but in the external database and filtered by
     * isExtFriend(). A null phone throws before the try block.
     */
    public List<PersonDetail> searchExtFriendsByPhone(String phone) {
        phone = phone.replace(" ", "");
        String selection = "defaultPhone like ? or trim(replace(pinyin,' ','')) like ?";

        String[] selectionArgs = new String[2];
        selectionArgs[0] = "%" + phone + "%";
        selectionArgs[1] = "%" + phone + "%";

        String sortOrder = "pinyin asc";
        List<PersonDetail> personDetails = null;
        Cursor cursor = null;
        try {
            cursor = queryTable(getDb(true, false), selection, selectionArgs, null, null, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getCount();
                personDetails = new ArrayList<PersonDetail>(count);
                for (int i = 0; i < count; i++) {
                    PersonDetail p = readFromCursor(cursor);
                    if (p.isExtFriend()) {
                        personDetails.add(p);
                    }
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            ResourceUtils.closeQuietly(cursor);
        }
        return personDetails;
    }

    /**
     * Counts external rows with extstatus=1 by fetching them all. It yields -1, not 0, when no row
     * matches or the query fails.
     */
    public int countExtFriends() {
        String selection = "extstatus=1";
        Cursor cursor = null;
        int c = -1;
        try {
            cursor = queryTable(getDb(true, false), selection, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst())
                    c = cursor.getCount();
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            ResourceUtils.closeQuietly(cursor);
        }
        return c;
    }

    public void deleteNonExtByIds(List<String> ids, boolean isXTPerson) {
        if ((ids != null) && (!ids.isEmpty())) {
            // Rows with extstatus 1 are kept. Rows whose extstatus is NULL are kept as well,
            // because NULL <> 1 is not true in SQL. The IN list comes from StringUtils2.joinIds
            // and is used as given.
            String selection = "extstatus<> 1 " + "and " + "personId in (" + StringUtils2.joinIds(ids) + ")";
            getDb(isXTPerson, true).delete("PersonCacheItem", selection, null);
        }
    }

    // 取字母表
    public String getSortLetters(boolean fromAppCentr) {
        // Returns the distinct sort letters concatenated in display order, e.g. "ABZ#".
        // fromAppCentr reads external rows with extstatus 1; otherwise it reads active, synced
        // inner persons, filtered by the same id patterns as countSyncedPersons. group by yields
        // one row per letter, and empty letters are skipped.
        Cursor cursor = null;
        StringBuilder sb = new StringBuilder();
        try {
            String sql = "select sortLetter from PersonCacheItem where extstatus is not null and extstatus =1 group by sortLetter order by sortLetterSort asc";
            if(!fromAppCentr){
                sql = "select sortLetter from PersonCacheItem where personId != 'XT-10000' and ((status)&1)==1 and sychFlag=1 and personId not like 'EXT_%' and personId not like 'XT_%' group by sortLetter order by sortLetterSort asc";
            }
            cursor = fromAppCentr ? getDb(true, false).rawQuery(sql, null) : getDb(false, false).rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getCount();
                for (int i = 0; i < count; i++) {
                    String letter = cursor.getString(cursor.getColumnIndex("sortLetter"));
                    if (!TextUtils.isEmpty(letter)) {
                        sb.append(letter);
                    }
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            ResourceUtils.closeQuietly(cursor);
        }
        return sb.toString();
    }

    /**
     * Returns integer row ids of active, synced persons whose name contains the text, ordered by
     * name. Here 'XT-%' has a literal hyphen, while 'EXT_%' uses _ as a one-character wildcard. A
     * null name binds "%null%" through string concatenation.
     */
    public List<Integer> getIdsByName(String name) {
        List<Integer> ids = new LinkedList<Integer>();
        Cursor cursor = null;
        try {
            cursor = getDb(false, false).query("PersonCacheItem", new String[]{getIdColumnName(false)},
                    "sychFlag=1 and (status&1)==1 and personId not like 'XT-%' and personId not like 'EXT_%' and name like ?",
                    new String[]{"%" + name + "%"}, null, null,
                    "name asc");
            cursor.moveToFirst();
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                ids.add(cursor.getInt(0));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Logger.logException("PersonCacheItem", e.getMessage(), e);
        } finally {
            ResourceUtils.closeQuietly(cursor);
        }
        return ids;
    }

    /**
     * Like getIdsByName but matches defaultPhone, has no personId prefix filter and no ordering.
     */
    public List<Integer> getIdsByPhone(String phone) {
        List<Integer> ids = new LinkedList<Integer>();
        Cursor cursor = null;
        try {
            cursor = getDb(false, false).query("PersonCacheItem", new String[]{getIdColumnName(false)},
                    "sychFlag=1 and (status&1)==1 and defaultPhone like ?", new String[]{"%" + phone + "%"}, null,
                    null, null);
            cursor.moveToFirst();
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                ids.add(cursor.getInt(0));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Logger.logException("PersonCacheItem", e.getMessage(), e);
        } finally {
            ResourceUtils.closeQuietly(cursor);
        }
        return ids;
    }

    /**
     * Deletes in chunks of 50 ids, always in the external database, through deleteNonExtByIds, so
     * extstatus 1 rows survive. Example: 120 ids give the chunks 0–50, 50–100 and 100–120. Any
     * exception is swallowed without logging, and chunks deleted before it stay deleted.
     */
    public void deleteByIds(List<String> ids) {

        try {
            int limit = 50;
            int start = 0;

            if (ids == null || ids.size() <= 0) {
                return;
            }

            if (ids.size() <= limit) {
                deleteNonExtByIds(ids, true);
            } else {
                do {
                    int end = start + limit;

                    if (end > ids.size()) {
                        end = ids.size();
                    }

                    deleteNonExtByIds(ids.subList(start, end), true);
                    start = end;
                } while (start < ids.size());
            }
        } catch (Exception e) {
        }
    }

    public void deleteXtPersons() {
        // Here the hyphen is literal, so only ids beginning with "XT-" are removed, and only from
        // the inner database.
        String sql = "delete from PersonCacheItem where personId like 'XT-%'";
        try {
            getDb(false, true).execSQL(sql);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Reads inner persons with a non-empty remark. try-with-resources closes the cursor on every
     * path, and errors are reported and yield the persons read so far.
     */
    public List<PersonDetail> getPersonsWithRemark() {
        List<PersonDetail> list = new ArrayList<PersonDetail>();
        try (Cursor cursor = PersonStore.getDatabase()
                .query("PersonCacheItem", null, "remark IS NOT NULL AND remark <> ''", null, null, null, null)) {
            while (cursor.moveToNext()) {
                list.add(PersonCacheDao.getInstance().readFromCursor(cursor));
            }
        } catch (Exception e) {
            Logger.reportException(TAG, e.getMessage(), e);
        }
        return list;
    }

    /**
     * Writes into the external database, updating each row by personId and inserting it when
     * missing. Each row gets sychFlag 1 from bulkUpdate.
     */
    public void bulkUpdateAll(List<ContentValues> entities) {
        if (entities == null || entities.size() == 0)
            return;
        try {
            saveAll(entities, true, true);
        } catch (Exception e) {
            Logger.warn("bulkUpdateALL-->" + "PersonDetail", e.getMessage());
        }
    }

    /**
     * Upserts one person. The database is chosen by the id's external suffix, not by isXt. An
     * update that changes no row is followed by an insert. When the update succeeded, isXt is set
     * and the id is an inner one, the full record is also written to the external database under
     * Me.getExtId(wbUserId). This row mapping differs from buildValues: workStatusJson is always
     * put, even when null, and work_status is never put.
     */
    public void insertOrUpdate(PersonDetail personDetail, boolean isXt) {
        try {
            String pid = personDetail.id;
            ContentValues values = new ContentValues();

            values.put("personId", StringUtils3.nullToEmpty(personDetail.id));
            values.put("wbUserId", StringUtils3.nullToEmpty(personDetail.wbUserId));
            values.put("name", StringUtils3.nullToEmpty(personDetail.name).trim());
            if (!StringUtils3.isEmpty(personDetail.pinyin))
                values.put("pinyin", StringUtils3.nullToEmpty(personDetail.pinyin).trim());
            values.put("defaultPhone", StringUtils3.nullToEmpty(personDetail.defaultPhone));
            values.put("department", StringUtils3.nullToEmpty(personDetail.department));
            if (!StringUtils3.isEmpty(personDetail.jobTitle))
                values.put("jobTitle", StringUtils3.nullToEmpty(personDetail.jobTitle));
            values.put("photoId", StringUtils3.nullToEmpty(personDetail.photoId));
            values.put("photoUrl", StringUtils3.nullToEmpty(personDetail.photoUrl));
            values.put("hasOpened", personDetail.hasOpened);
            values.put("status", personDetail.status);
            if (!StringUtils3.isEmpty(personDetail.clientId))
                values.put("clientId", personDetail.clientId);
            values.put("menu", StringUtils3.nullToEmpty(personDetail.menuStr));
            values.put("note", StringUtils3.nullToEmpty(personDetail.note));
            values.put("subscribe", personDetail.subscribe);
            values.put("share", personDetail.share);
            values.put("extstatus", personDetail.extstatus);
            values.put("fold", personDetail.fold);
            values.put("manager", personDetail.manager);
            values.put("reply", personDetail.reply);
            values.put("canUnsubscribe", personDetail.canUnsubscribe);
            values.put("i18nNames", StringUtils3.nullToEmpty(personDetail.i18nNames));
            values.put("activeTime", personDetail.activeTime);
            values.put("greeted", personDetail.greeted);
            values.put("oid", personDetail.oid);
            values.put("eid", personDetail.eid);
            values.put("gender", personDetail.gender);
            values.put("friendRemarks", personDetail.friendRemarks);

            values.put("remindRegisterTime", personDetail.remindRegisterTime);
            values.put("remark_name", personDetail.remark_name);
            values.put("remark_companyname", personDetail.remark_companyname);
            values.put("remark", personDetail.remark);
            values.put("company", personDetail.company);
            values.put("workStatusJson", personDetail.workStatusJson);

            if (!StringUtils3.isEmpty(personDetail.lastUseTime)) {
                values.put("lastUseTime", personDetail.lastUseTime);
            }

            // Defaults of "#" and "Z#" are written first and replaced only when the pinyin yields
            // an A–Z letter.
            values.put("sortLetter", "#");
            values.put("sortLetterSort", "Z#");

            if( !TextUtils.isEmpty(personDetail.pinyin) ){
                String sortLetter = personDetail.pinyin.substring(0, 1).toUpperCase();
                if( sortLetter.matches("[A-Z]") ){
                    values.put("sortLetter", sortLetter);
                    values.put("sortLetterSort", sortLetter);
                }
            } else if( !StringUtils3.isBlank(personDetail.name) ){
                // As in buildValues, missing pinyin is derived from the name and written back to
                // the caller's object; the sort letter is written back only when it is A–Z.
                String pinyin = PinyinUtil.toPinyin(personDetail.name);
                personDetail.pinyin = pinyin;
                values.put("pinyin", pinyin);
                String sortLetter = pinyin.substring(0, 1).toUpperCase();
                if( sortLetter.matches("[A-Z]") ){
                    personDetail.sortLetter = sortLetter;
                    values.put("sortLetter", sortLetter);
                    values.put("sortLetterSort", sortLetter);
                }
            }

            if (!StringUtils3.isEmpty(personDetail.updateTime)) {
                values.put("updateTime", personDetail.updateTime);
            }

            boolean isExtPerson = personDetail.id != null && personDetail.id.endsWith(AppConstants.extSuffix);
            if (getDb(isExtPerson, true).update("PersonCacheItem", values, "personId=?", new String[]{personDetail.id}) == 0) {
                values.put("personId", personDetail.id);
                getDb(isExtPerson, true).insert("PersonCacheItem", "", values);
            } else if (isXt) {
                if (personDetail.id != null && !personDetail.id.endsWith(AppConstants.extSuffix)) {
                    String extId = Me.getExtId(personDetail.wbUserId);
                    // The external id is set on the object only so that updateFull matches it; an
                    // empty extId skips the copy. The original id is restored below.
                    personDetail.id = extId;
                    if (!TextUtils.isEmpty(extId)) {
                        updateFull(personDetail, true);
                    }
                }
            }
            personDetail.id = pid;
        } catch (Exception e) {
            Logger.warn("insertOrUpdate-->" + "PersonDetail", "" + e.getMessage());
        }
    }

    /**
     * Lists external persons with extstatus 1, ordered by letter bucket ("#" last) and then
     * pinyin. Returns null when none exist or the query fails.
     */
    public List<PersonDetail> getExtPersons() {
        List<PersonDetail> personDetails = null;
        Cursor cursor = null;
        String selection = "extstatus is not null and extstatus = 1";
        String sortOrder = "sortLetterSort ASC,pinyin ASC";
        try {
            cursor = queryTable(getDb(true, false), selection, null, null, null, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getCount();
                personDetails = new ArrayList<PersonDetail>(count);
                for (int i = 0; i < count; i++) {
                    PersonDetail p = readFromCursor(cursor);
                    if (p != null) {
                        personDetails.add(p);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            ResourceUtils.closeQuietly(cursor);
        }
        return personDetails;
    }

    /**
     * Writes each person on its own through cachePerson, with no shared transaction.
     * CacheConfig.enabled is checked before every person, so switching it off stops the remaining
     * writes, and in that case the timing log is skipped.
     */
    public void cachePersons(List<PersonDetail> datas) {
        if (datas == null)
            return;
        long start = System.currentTimeMillis();
        int count = datas.size();
        for (PersonDetail p : datas) {
            if (!CacheConfig.enabled) {
                return;
            }
            cachePerson(p);
        }
        if (count > 0)
            Logger.debug("CACHE", "cache person" + "(" + count + ") use:"
                    + (System.currentTimeMillis() - start));
    }

    /**
     * Acts only for external groups. Each person's id is replaced in place with its external id
     * (the caller's objects change), persons whose new id is blank are dropped, and the rest are
     * written through cachePersons.
     */
    public void cacheExtGroupMembers(List<PersonDetail> data, Group g) {
        if (g == null || !g.isExtGroup()) {
            return;
        }
        if (data != null) {
            List<PersonDetail> cachePersons = new ArrayList<PersonDetail>();
            for (PersonDetail p : data) {
                String pid = p.isExtPerson() ? p.id : p.getPersonExtId(p);
                p.id = pid;
                if (!StringUtils3.isBlank(p.id)) {
                    cachePersons.add(p);
                }
            }
            // 需要存入数据库
            cachePersons(cachePersons);
        }
    }

    /**
     * Looks up the first row with this oid; an oid ending in the external suffix is searched in
     * the external database. No match gives null.
     */
    public PersonDetail getByOid(String oid) {
        Cursor cursor = null;
        PersonDetail p = null;
        try {
            cursor = queryTable(getDb(oid != null && oid.endsWith(AppConstants.extSuffix), false), "oid=?", new String[]{oid}, null, null, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                p = readFromCursor(cursor);
                cursor.moveToNext();
            }

        } catch (Exception e) {
            Logger.logException("PersonCacheItem", e.getMessage(), e);
        } finally {
            ResourceUtils.closeQuietly(cursor);
        }
        return p;
    }

    /**
     * A null projection selects every column, which readFromCursor needs in order to fill all
     * fields.
     */
    private static Cursor queryTable(Database db, String selection, String[] selectionArgs, String groupBy,
                                     String having, String orderBy) {
        return db.query("PersonCacheItem", null, selection, selectionArgs, groupBy, having, orderBy);
    }

    /**
     * Implements BaseColumns, so the platform's _ID and _COUNT column-name constants are available
     * here.
     */
    public static final class PersonCacheColumns implements BaseColumns {
        /**
         * personId is NOT NULL; share and subscribe default to 1; fold, reply, canUnsubscribe and
         * manager default to 0; all other columns are nullable with no default. contactName, which
         * the readers try, is not declared, so it is only filled by queries that supply it.
         */
        public static final TableBuilder table = new TableSpec("PersonCacheItem").addColumnWithConstraint("personId",
                Column.DataType.TEXT, "NOT NULL").addColumn("wbUserId", Column.DataType.TEXT).addColumn("name", Column.DataType.TEXT)
                .addColumn("pinyin", Column.DataType.TEXT).addColumnWithConstraint("share", Column.DataType.INTEGER, "NOT NULL DEFAULT 1")
                .addColumn("defaultPhone", Column.DataType.TEXT).addColumn("department", Column.DataType.TEXT)
                .addColumn("jobTitle", Column.DataType.TEXT).addColumn("photoId", Column.DataType.TEXT)
                .addColumn("photoUrl", Column.DataType.TEXT).addColumn("lastUseTime", Column.DataType.TEXT)
                .addColumn("hasOpened", Column.DataType.INTEGER)

                .addColumnWithConstraint("subscribe", Column.DataType.INTEGER, "NOT NULL DEFAULT 1").addColumnWithConstraint("fold", Column.DataType.INTEGER, "NOT NULL DEFAULT 0")
                .addColumnWithConstraint("reply", Column.DataType.INTEGER, "NOT NULL DEFAULT 0")
                .addColumnWithConstraint("canUnsubscribe", Column.DataType.INTEGER, "NOT NULL DEFAULT 0").addColumn("i18nNames", Column.DataType.TEXT)
                .addColumn("menu", Column.DataType.TEXT)
                .addColumnWithConstraint("manager", Column.DataType.INTEGER, "NOT NULL DEFAULT 0").addColumn("note", Column.DataType.TEXT).addColumn("status", Column.DataType.INTEGER)
                .addColumn("activeTime", Column.DataType.TEXT)
                .addColumn("greeted", Column.DataType.INTEGER).addColumn("oid", Column.DataType.TEXT).addColumn("eid", Column.DataType.TEXT).addColumn("contact2", Column.DataType.TEXT)
                .addColumn("parttimejob", Column.DataType.TEXT)
                .addColumn("sychFlag", Column.DataType.INTEGER).addColumn("clientId", Column.DataType.TEXT).addColumn("extstatus", Column.DataType.INTEGER)
                .addColumn("gender", Column.DataType.INTEGER).addColumn("friendRemarks", Column.DataType.TEXT).addColumn("remindRegisterTime", Column.DataType.TEXT)
                .addColumn("remark_name", Column.DataType.TEXT).addColumn("remark_companyname", Column.DataType.TEXT).addColumn("remark", Column.DataType.TEXT)
                .addColumn("company", Column.DataType.TEXT).addColumn("work_status", Column.DataType.TEXT).addColumn("sortLetter", Column.DataType.TEXT)
                .addColumn("sortLetterSort", Column.DataType.TEXT).addColumn("workStatusJson", Column.DataType.TEXT).addColumn("updateTime", Column.DataType.TEXT);

        /** Adds the columns an older person table lacks; a missing table is left to its create statement. */
        public static final class DbUpgrader {
            /**
             * A table that exists gets an ALTER TABLE ... ADD COLUMN for each declared column it
             * lacks, and present columns are skipped, so running this again is harmless.
             * try-with-resources closes the metadata cursor before any ALTER runs. An ALTER that
             * fails throws to the caller, and columns added before it remain.
             */
            public static void upgrade(SQLiteDatabase db) {
                try (android.database.Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                        new String[]{table.getTableName()})) {
                    if (!c.moveToFirst()) {
                        return;
                    }
                }
                for (Column column : table.getColumns()) {
                    if (!database.SchemaHelper.hasColumn(db, table.getTableName(), column.getName())) {
                        db.execSQL("ALTER TABLE " + table.getTableName() + " ADD COLUMN " + column.toSql());
                    }
                }
            }
        }
    }
}
