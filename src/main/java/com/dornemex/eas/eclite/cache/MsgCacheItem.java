/*
 * Stores chat messages in the MsgCacheItem SQLite table and turns rows back into RecMessageItem
 * objects. Writes map a message to columns through getContentValues, and reads map each row back
 * through cursorToMsg, which also runs MessageRules.transMsg; most list queries then pass their
 * results to sideloadMsgChg so other stores can attach extra data. A withdraw message passed to
 * insertOrUpdate either deletes its target rows or rewrites the target as a msgType 0 row, then
 * posts a WithdrawEvent on BusProvider. Most methods get their database from DaoManager by group
 * id, and several queries first cut the whole table to 20000 rows by sendTime before filtering by
 * group. Prefetch flags are set to 2 by setPreFetchReadFail, listed by queryPreFetch and cleared
 * back to 0 by resetPreFetchFlag.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvenix.android.dao.DaoManager;
import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.galvonex.im.chat.entity.EventMsgEntity;
import com.galvonex.utils.GroupDataUtils;
import com.galvonex.utils.JsonUtils;

import event.WithdrawEvent;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Collectors;

import log.XlogRecord;
import log.Logger;
import log.XlogReporter;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.BusProvider;
import app.util.StringUtils3;

import timeutil.TimeUtils;

import db.AppDatabase;

import rules.MessageRules;

/**
 * 聊天内容
 */
public class MsgCacheItem extends Store
{
    /**
     * Shared instance whose only use in this class is supplying the table name through
     * getStoreName in the id-list loadMsg.
     */
    public static final MsgCacheItem DUMY = new MsgCacheItem();
    private static final String TAG = MsgCacheItem.class.getSimpleName();

    private static final long serialVersionUID = 1L;

    /**
     * SQL fragment appended after "groupId = ? and" in both image queries. A row matches when
     * msgType is not 0 (the type updateWithDrawMsg gives a withdrawn message) and it is type 23,
     * or type 8 whose paramJson holds "ftype":1, or paramJson names one of the listed extensions;
     * rows whose paramJson holds "emojiType":"original" are then excluded. The LIKE tests run on
     * raw JSON text, so a key and value only match when written with exactly this quoting and no
     * spaces around the colon.
     */
    private static final String IMAGE_SELECTION = "msgType != 0  /*排除撤回消息*/\n" +
        "AND\n" +
        "(\n" +
        "(msgType = 23) /*富文本消息*/\n" +
        "or\n" +
        "(msgType = 8 and paramJson like '%\"ftype\":1%') /*较新版本的各客户端发的图片消息一定命中此规则*/\n" +
        "or\n" +
        "(paramJson like '%\"ext\":\"png\"%' or paramJson like '%\"ext\":\"jpg\"%' or paramJson like '%\"ext\":\"jpeg\"%'\n" +
        "or paramJson like '%\"ext\":\"bmp\"%' or paramJson like '%\"ext\":\"gif\"%' or paramJson like '%\"ext\":\"xtimg\"%')  /*兼容老系统的图片消息*/\n" +
        ")\n" +
        "AND paramJson not like '%\"emojiType\":\"original\"%' /*排除表情*/";

    /**
     * Column names here must match the keys used in getContentValues and cursorToMsg; msgId is the
     * primary key, so one row exists per message id and insertOrUpdate relies on that for its
     * update-then-insert step.
     */
    @Override
    public String getCreateSQL() {
        return "CREATE TABLE MsgCacheItem ("
                // 服务器消息的消息ID
                + "msgId VARCHAR PRIMARY KEY  NOT NULL,"
                // 群组ID
                + "groupId VARCHAR ,"
                // 发送人
                + "fromUserId VARCHAR ,"
                // 发送人名称
                + "nickname VARCHAR ,"
                // 发送时间
                + "sendTime VARCHAR, "
                // 消息内容
                + "content VARCHAR, "
                // 语音时长
                + "msgLen INTEGER NOT NULL  DEFAULT 0, "
                // 消息类型
                + "msgType INTEGER NOT NULL  DEFAULT 0,"
                // 状态
                + "status INTEGER NOT NULL  DEFAULT 0,"
                // 方向
                + "direction INTEGER NOT NULL  DEFAULT 0,"
                // 是否是GIF
                + "isGif INTEGER NOT NULL  DEFAULT 0,"
                // 象征多媒体信息的Json
                + "paramJson VARCHAR,"
                // 泡泡背景类型
                + "bgType VARCHAR, "
                // 通知描述
                + "notifyDesc VARCHAR, "
                // 通知类型
                + "notifyType INTEGER, "
                // 通知状态
                + "notifyStatus INTEGER NOT NULL  DEFAULT 1,"
                // 是否是重要消息
                + "important INTEGER NOT NULL  DEFAULT 0,"
                // 未读人的个数
                + "unReadUserCount INTEGER NOT NULL  DEFAULT 0,"
                // 引用或转发/收藏的消息
                + "sourceMsgId VARCHAR, "
                + "fromClientId VARCHAR,"
                // 0表示没同步成功，1表示同步成功
                + "syncFlag INTEGER NOT NULL DEFAULT 1,"
                // 文件路径
                + "filePath VARCHAR ,"
                // 预取标记，0表示尚未处理
                + "preFetchFlag INTEGER NOT NULL DEFAULT 0, "
                // 翻译状态
                + "translationState INTEGER NOT NULL DEFAULT 0, "
                // 翻译的内容
                + "translation VARCHAR, "
                // 翻译信息的附加数据
                + "translationExtra VARCHAR, "
                // 客户端消息ID
                + "clientMsgId VARCHAR, "
                // 消息发送者的更新标识符
                + "fromUserXtUpTime VARCHAR)";
    }

    /**
     * Index on sendTime descending then direction ascending, the same order
     * queryLastestMsgItemByGroupId sorts by; IF NOT EXISTS lets the statement run again without
     * failing.
     */
    @Override
    public String getPostCreatSQL()
    {
        return "CREATE INDEX IF NOT EXISTS MsgCacheItemIndex ON MsgCacheItem(sendTime desc, direction asc);";
    }

    /**
     * 取消所有发送尚未结束的动作。 消息强制变为发送失败状态。
     */
    public static void cancelAllSending()
    {
        // The same status 3 to 5 update runs on two databases in turn: the AppDatabase one and the
        // DaoManager writable one. Both sit in one try, so an exception from the first leaves the
        // second unrun, and either failure is only printed.
        try
        {
            AppDatabase.getDatabase().execSQL("UPDATE MsgCacheItem SET status=5 WHERE status = 3", new Object[0]);
            
            SQLiteDatabase sqLiteDatabase = DaoManager.getInstance().getWritableDatabase();
            String sql = "UPDATE MsgCacheItem SET status=5 WHERE status = 3";
            sqLiteDatabase.execSQL(sql);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes one message by msgId: update first, and insert only when no row was changed, so an
     * existing row keeps fields that getContentValues leaves out, such as the translation columns.
     * Without a caller database the group's writable DaoManager database is used. isSyncSuccess
     * becomes syncFlag 1 or 0.
     */
    public static void  insertOrUpdate(@Nullable SQLiteDatabase sqLiteDatabase,String groupId, RecMessageItem msg, boolean isSyncSuccess)
    {
        ContentValues cldata = getContentValues(groupId, msg, false, isSyncSuccess);

        SQLiteDatabase database = sqLiteDatabase != null ? sqLiteDatabase : DaoManager.getDatabase(groupId, true);
        if (database.update("MsgCacheItem", cldata,
                "msgId=?", new String[]{msg.msgId}) == 0)
        {
            database.insert("MsgCacheItem", null, cldata);
        }

        // Runs after the row is stored, so a withdraw message is kept in the table and its effect
        // on the target message is applied as well.
        handleWithdrawEventMsg(database, groupId, msg);

        // A non-empty clientMsgId removes the row stored under that client id, so the message is
        // left with a single row under its server msgId.
        if (!TextUtils.isEmpty(msg.clientMsgId))
        {
            deleteByMsgId(database, groupId, new String[]{msg.clientMsgId});
        }
    }

    /**
     * Builds the paramJson for a withdrawn message. Empty text, the literal string "null" or
     * unparsable text all start from an empty object; otherwise existing keys are kept and the
     * withdraw markers are added on top. Example: {"desc":"x"} becomes an object without desc but
     * with originDesc "x", the four withdraw markers and withdrawMsgId.
     */
    private static String genParamJsonString(RecMessageItem msg, EventMsgEntity eventMsgEntity) throws JSONException {
        JSONObject jsonObject;
        if (TextUtils.isEmpty(msg.paramJson) || TextUtils.equals(msg.paramJson, "null")) {
            jsonObject = new JSONObject();
        } else {
            try {
                jsonObject = new JSONObject(msg.paramJson);
            } catch (Exception e) {
                jsonObject = new JSONObject();
            }
        }
        //记录撤回消息的ID
        jsonObject.put("withdrawMsgType", "replace");
        jsonObject.put("withdrawMsgId", eventMsgEntity.withdrawMsgId);
        jsonObject.put("type", "withdrawMsg");
        jsonObject.put("sysType", "withdrawMsg");
        jsonObject.put("withdrawMsg", "replace");
        Object desc = jsonObject.remove("desc");
        if (desc != null) {
            jsonObject.put("originDesc", desc);
        }

        //只有文本消息本人才保留源消息内容
        if ((msg.msgType == 2 || msg.msgType == 23)
                && TextUtils.equals(eventMsgEntity.fromUserId, msg.fromUserId) && Me.get().isCurrentMe(eventMsgEntity.fromUserId)) {
            jsonObject.put("originContent", msg.content);
            jsonObject.put("originMsgType", 2);
        } else {
            jsonObject.put("originContent", "");
        }
        return jsonObject.toString();
    }

    /**
     * Null msg, a message MessageRules does not treat as a withdraw, or an EventMsgEntity with
     * empty paramJson all return without any database change or event.
     */
    public static void handleWithdrawEventMsg(@Nullable SQLiteDatabase sqLiteDatabase,String groupId, RecMessageItem msg) {

        if (msg == null) {
            return;
        }

        if (MessageRules.ifWithdrawMsg(msg)) {
            EventMsgEntity eventMsgEntity = new EventMsgEntity(msg);
            if (TextUtils.isEmpty(eventMsgEntity.paramJson)) {
                return;
            }
            String content = eventMsgEntity.content;
            String withdrawMsgType = eventMsgEntity.withdrawMsgType;
            String paramJson = null;
            // "delete" removes rows: the withdrawMsgIds list when present, otherwise the single
            // withdrawMsgId. "replace" rewrites the target row and keeps the resulting paramJson
            // for the event. Any other type changes nothing in the table but still posts the
            // event, with a null paramJson.
            if ("delete".equals(withdrawMsgType)) {
                //合并消息进行了删除
                String[] withdrawIds = eventMsgEntity.withdrawMsgIds;
                if (withdrawIds != null) {
                    deleteByMsgId(sqLiteDatabase,groupId, withdrawIds);
                } else {
                    //普通消息删除
                    deleteByMsgId(sqLiteDatabase,groupId, new String[]{eventMsgEntity.withdrawMsgId});
                }
            } else if ("replace".equals(withdrawMsgType)) {
                //更新的是一条消息，更新它paramJson
                paramJson = updateWithDrawMsg(sqLiteDatabase,groupId, eventMsgEntity);
            }
            // Posted after the database work, carrying both id forms, the type, the paramJson from
            // a replace (null otherwise) and the event content.
            BusProvider.post(new WithdrawEvent(eventMsgEntity.withdrawMsgId, eventMsgEntity.withdrawMsgIds, withdrawMsgType, paramJson, content));
        }
    }

    /**
     * 返回需要存储ParamJson值
     */
    private static String updateWithDrawMsg(@Nullable SQLiteDatabase sqLiteDatabase, String groupId, EventMsgEntity eventMsgEntity) {
        // Read and rewrite sit in one transaction. An exception is printed and
        // setTransactionSuccessful is skipped, so endTransaction rolls the update back.
        SQLiteDatabase database = sqLiteDatabase != null ? sqLiteDatabase : DaoManager.getDatabase(groupId, true);
        database.beginTransaction();
        RecMessageItem item = null;
        Cursor cursor = null;
        try {
            cursor = database.query("MsgCacheItem", null,
                    "msgId = ?",
                    new String[]{eventMsgEntity.withdrawMsgId}, null, null,
                    null);
            if (cursor.moveToFirst()) {
                item = cursorToMsg(cursor);
            }
            // msgType 0 marks a row that was already replaced, so a repeated withdraw event does
            // not rewrite it; the method then returns the stored paramJson unchanged. A missing
            // row returns null.
            if (item != null && item.msgType != 0) {
                String paramJson = genParamJsonString(item, eventMsgEntity);
                item.msgType = 0;
                item.content = eventMsgEntity.content;
                item.paramJson = paramJson;
                // isUpdateProgress true leaves sendTime out of the values, so the withdrawn row
                // keeps its original place in time-ordered queries.
                ContentValues cldata = getContentValues(groupId, item, true, true);
                database.update("MsgCacheItem", cldata, "msgId=?", new String[]{item.msgId});
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            database.endTransaction();
        }
        return item == null ? null : item.paramJson;
    }

    /**
     * Returns the number of rows deleted, or 0 for a null array without opening a database. One
     * placeholder is made per id and the ids are bound as arguments; example: three ids give
     * "msgId in (?,?,?)".
     */
    private static int deleteByMsgId(@Nullable SQLiteDatabase sqLiteDatabase, String groupId, String[] ids)
    {
        if (null == ids) {
            return 0;
        }

        SQLiteDatabase db = sqLiteDatabase != null ? sqLiteDatabase : DaoManager.getDatabase(groupId, true);
        String msgIds = Arrays.stream(ids)
                .map(s -> "?")
                .collect(Collectors.joining(","));

        return db.delete("MsgCacheItem",
                String.format(Locale.US, "msgId in (%s)", msgIds),
                ids);

    }

    /**
     * 查询指定的消息
     *
     * @param groupId 群组ID
     * @param msgId 消息ID
     * @return 消息
     */
    public static RecMessageItem loadMsg(String groupId,String msgId)
    {
        // Loads without side data; use the three-argument form to attach it.
        return loadMsg(groupId, msgId, false);
    }

    /**
     * 查询指定的消息
     *
     * @param groupId 群组ID
     * @param msgId 消息ID
     * @param sideload 是否要加载表情、卡片等数据
     * @return 消息
     */
    public static RecMessageItem loadMsg(String groupId, String msgId,
        boolean sideload)
    {
        // An empty id returns null before any database access; otherwise the list form is queried
        // and its first element is returned, or null when nothing matched.
        if (StringUtils3.isEmpty(msgId))
        {
            return null;
        }

        RecMessageItem result = null;
        List<String> msgIds = new ArrayList<String>(1);
        msgIds.add(msgId);
        List<RecMessageItem> items = loadMsg(groupId, msgIds, sideload);

        if (items != null && items.size() > 0)
        {
            result = items.get(0);
        }
        return result;
    }

    /**
     * 生成消息对应的数据库字段值
     *
     * @param msg 消息
     */
    public static ContentValues getContentValues(String groupId,
        RecMessageItem msg, boolean isUpdateProgress,
        boolean isSyncSuccess)
    {
        // Built fresh for each call and used for both insert and update, so only keys put here are
        // written.
        ContentValues cldata = new ContentValues();
        cldata.put("msgId", msg.msgId);
        cldata.put("groupId", groupId);
        cldata.put("fromUserId", msg.fromUserId);
        // A null nickname is stored as an empty string.
        cldata.put("nickname", StringUtils3.nullToEmpty(msg.nickname));
        // Left out when isUpdateProgress is true, so an update keeps the stored sendTime.
        if (!isUpdateProgress)
            cldata.put("sendTime", msg.sendTime);
        cldata.put("msgLen", msg.msgLen);
        cldata.put("msgType", msg.msgType);
        cldata.put("status", msg.status);
        cldata.put("content", msg.content);
        cldata.put("direction", msg.direction);
        cldata.put("paramJson", msg.paramJson);
        cldata.put("bgType", msg.bgType);
        cldata.put("notifyDesc", msg.notifyDesc);
        cldata.put("notifyType", msg.notifyType);
        cldata.put("notifyStatus", msg.notifyStatus);
        cldata.put("important", msg.important ? 1 : 0);
        cldata.put("unReadUserCount", msg.unReadUserCount);
        cldata.put("sourceMsgId", msg.sourceMsgId);
        cldata.put("fromClientId", msg.fromClientId);
        // The flag comes from the caller, not from the message object.
        cldata.put("syncFlag", isSyncSuccess ? 1 : 0);
        // filePath, clientMsgId and fromUserXtUpTime are only put when non-empty, so an update
        // never clears a stored value with an empty one; on insert the column stays NULL.
        if (!TextUtils.isEmpty(msg.localPath)) {
            cldata.put("filePath", msg.localPath);
        }
        cldata.put("preFetchFlag", msg.preFetchFlag);

        if (!TextUtils.isEmpty(msg.clientMsgId))
        {
            cldata.put("clientMsgId", msg.clientMsgId);
        }
        if (!TextUtils.isEmpty(msg.fromUserXtUpTime)) {
            cldata.put("fromUserXtUpTime", msg.fromUserXtUpTime);
        }
        return cldata;
    }

    /**
     * 更新图片消息ParamJson字段
     *
     * @param groupId 群组ID
     * @param msgId 消息ID
     * @param paramJson 自由参数
     */
    public static void updateImageMsgParam(String groupId, String msgId,
        String paramJson)
    {
        // Matches on msgId only; groupId only chooses the database.
        SQLiteDatabase database = DaoManager.getDatabase(groupId, true);
        database.execSQL("UPDATE MsgCacheItem SET "
            + "paramJson=? WHERE msgId=?", new Object[]{paramJson, msgId});
    }

    /**
     * 消息已读状态
     *
     * @param groupId 群组ID
     */
    public static void markAllAsRead(String groupId)
    {
        // Only rows of this group with status 0 become 1; rows with any other status are
        // untouched.
        SQLiteDatabase database = DaoManager.getDatabase(groupId, true);
        database.execSQL("UPDATE MsgCacheItem SET "
            + "status=1 WHERE groupId=? and status = 0",
            new Object[]{groupId});
    }

    /**
     * msg must not be null; only its msgId is used, and the group's writable database is opened
     * through deleteByMsgId.
     */
    public static void delete(String groupId, RecMessageItem msg) {
        deleteByMsgId(null,groupId, new String[]{msg.msgId});
    }

    /**
     * Removes every row of the group in one statement.
     */
    public static void delMessage(String groupId) {
        SQLiteDatabase database = DaoManager.getDatabase(groupId, true);
        database.execSQL("DELETE FROM MsgCacheItem WHERE groupId=?",
                new Object[]{groupId});
    }

    /**
     * 设置更新状态
     *
     * @param groupId 群组ID
     * @param msgId 消息ID
     * @param status 状态
     */
    public static void updateState(String groupId, String msgId, int status)
    {
        // Sets any status value as given and matches on msgId alone.
        SQLiteDatabase database = DaoManager.getDatabase(groupId, true);
        database.execSQL("UPDATE MsgCacheItem SET "
            + "status=? WHERE msgId=?", new Object[]{status, msgId});
    }

    /**
     * Replaces paramJson as a whole; callers must pass the full JSON text, since nothing is
     * merged.
     */
    public static void updateParamJsonStr(String groupId, String msgId,
            String paramJsonStr) {

        ContentValues cldata = new ContentValues();
        cldata.put("paramJson", paramJsonStr);
        SQLiteDatabase database = DaoManager.getDatabase(groupId, true);

        database.update("MsgCacheItem", cldata,
                "msgId = ?",
                new String[]{msgId});
    }

    /**
     * 更新翻译内容
     *
     * @param translationState 翻译状态
     * @param translation 翻译内容
     * @param translationExtra 翻译信息的扩展内容
     */
    public static void updateMsgTranslation(
            String groupId,
            String msgId,
            int translationState,
            String translation,
            String translationExtra) {

        // All three translation columns are written together, so passing null for translation or
        // translationExtra clears the stored value.
        ContentValues cldata = new ContentValues();
        cldata.put("translationState", translationState);
        cldata.put("translation", translation);
        cldata.put("translationExtra", translationExtra);

        SQLiteDatabase database = DaoManager.getDatabase(groupId, true);

        database.update("MsgCacheItem", cldata,
                "msgId = ?",
                new String[]{msgId});
    }

    /**
     * 更新翻译状态
     */
    public static void updateMsgTranslationState(
            String groupId,
            String msgId,
            int translationState) {

        // Changes only translationState; the stored translation text and extra stay as they are.
        ContentValues cldata = new ContentValues();
        cldata.put("translationState", translationState);

        SQLiteDatabase database = DaoManager.getDatabase(groupId, true);

        database.update("MsgCacheItem", cldata,
                "msgId = ?",
                new String[]{msgId});
    }

    /**
     * 将游标当前行转换为消息
     *
     * @param cursor 游标
     * @return 消息
     */
    private static RecMessageItem cursorToMsg(Cursor cursor)
    {
        // Reads the row under the cursor's current position, looking each column up by name, so
        // column order in the query does not matter but every column read here must be selected.
        RecMessageItem msg = new RecMessageItem();

        msg.groupId = cursor.getString(cursor.getColumnIndex("groupId"));
        msg.msgId = cursor.getString(cursor.getColumnIndex("msgId"));
        msg.fromUserId = cursor.getString(cursor.getColumnIndex("fromUserId"));
        msg.nickname = cursor.getString(cursor.getColumnIndex("nickname"));
        msg.sendTime = cursor.getString(cursor.getColumnIndex("sendTime"));
        // A NULL sendTime becomes an empty string, so callers comparing send times never get null
        // from a row.
        if (msg.sendTime == null) {
            msg.sendTime = "";
        }
        msg.content = cursor.getString(cursor.getColumnIndex("content"));
        msg.msgLen = cursor.getInt(cursor.getColumnIndex("msgLen"));
        msg.msgType = cursor.getInt(cursor.getColumnIndex("msgType"));
        msg.status = cursor.getInt(cursor.getColumnIndex("status"));
        msg.direction = cursor.getInt(cursor.getColumnIndex("direction"));
        msg.isGif = cursor.getInt(cursor.getColumnIndex("isGif"));
        String paramJson = cursor.getString(cursor.getColumnIndex("paramJson"));
        msg.paramJson = paramJson;
        msg.notifyDesc = cursor.getString(cursor.getColumnIndex("notifyDesc"));
        msg.notifyType = cursor.getInt(cursor.getColumnIndex("notifyType"));
        msg.notifyStatus = cursor.getInt(cursor.getColumnIndex("notifyStatus"));
        msg.important = cursor.getInt(cursor.getColumnIndex("important"))==1;
        msg.unReadUserCount = cursor.getInt(cursor.getColumnIndex("unReadUserCount"));
        msg.sourceMsgId = cursor.getString(cursor.getColumnIndex("sourceMsgId"));
        msg.fromClientId = cursor.getString(cursor.getColumnIndex("fromClientId"));
        msg.syncFlag = cursor.getInt(cursor.getColumnIndex("syncFlag"));
        msg.localPath = cursor.getString(cursor.getColumnIndex("filePath"));
        msg.translationState = cursor.getInt(cursor.getColumnIndex("translationState"));
        msg.translation = cursor.getString(cursor.getColumnIndex("translation"));
        msg.translationExtra = cursor.getString(cursor.getColumnIndex("translationExtra"));

        msg.clientMsgId = cursor.getString(cursor.getColumnIndex("clientMsgId"));
        msg.fromUserXtUpTime = cursor
                .getString(cursor.getColumnIndex("fromUserXtUpTime"));

        // The object returned is whatever MessageRules.transMsg gives back, and the send-failure
        // text below is set on that object.
        RecMessageItem recMessageItem = MessageRules.transMsg(msg);

        // The raw column text is parsed again; when it is not a JSON object or lacks
        // __android_local_param, fakeSystemMessageContent keeps whatever transMsg left. optString
        // yields an empty string when the key is absent.
        JSONObject paramJsonObj = JsonUtils.parseJsonObject(paramJson);
        if (paramJsonObj != null) {
            //取发送失败的提示
            JSONObject localParamObj = paramJsonObj.optJSONObject("__android_local_param");
            if (localParamObj != null) {
                recMessageItem.fakeSystemMessageContent = localParamObj.optString("send_fail_err_msg");
            }
        }

        return recMessageItem;
    }

    /**
     *  分页查询指定群组的聊天消息内容。 加载最近的消息。
     *
     *  @param groupId 群组ID
     *  @param count 记录数
     *  @return 消息列表
     */
    public static List<RecMessageItem> loadGroupLatestMsgs(
        String groupId, int count)
    {
        // Timings taken here feed the log line and the XlogRecord after the queries.
        long start = System.currentTimeMillis();
        List<RecMessageItem> list = new ArrayList<>();

        // The inner query takes the 20000 newest rows of the whole table, of every group, and only
        // then filters by group and msgType != 9; a group whose messages all fall outside those
        // rows returns an empty list. count is concatenated into the SQL as a number.
        String sql = "select * from (\n\n" +
                "\n" +
                "select * from MsgCacheItem order by sendTime desc limit 20000\n\n" +
                ")\n\n" +
                "where groupId = ? and msgType != 9 " +
                "limit " + count;
        SQLiteDatabase database = DaoManager.getDatabase(groupId, false);

        try
        {
            Cursor cursor = database.rawQuery(sql, new String[]{groupId});
            try
            {
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    // Rows arrive newest first and are each inserted at index 0, so the list ends
                    // oldest first. Example with count 3 and rows t5, t4, t3: the result is [t3,
                    // t4, t5].
                    list.add(0, cursorToMsg(cursor));
                    cursor.moveToNext();
                }
            } finally
            {
                cursor.close();
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // Stays -1 when the max ROWID query fails; its value is only logged and reported, not used
        // in the result.
        long maxRowId = -1;
        try
        {
            Cursor cursor = database.rawQuery("select max(ROWID) from MsgCacheItem", null);
            try
            {
                if (cursor.moveToFirst())
                {
                    maxRowId = cursor.getLong(0);
                }
            } finally
            {
                cursor.close();
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        long subQryStart = System.currentTimeMillis();
        // Side data is attached even when the query failed and the list is empty.
        sideloadMsgChg(groupId, list);
        long subQryEnd = System.currentTimeMillis();

        long start2end = subQryEnd - start;
        long sub = subQryEnd - subQryStart;
        Logger.info("yzj-im","MsgCacheItem loadGroupLatestMsgs used: " + start2end + "ms"
                + ", maxRowId = " + maxRowId + ", subCost: " + sub);

        boolean isExt = GroupDataUtils.isExtGroup(groupId);
        XlogRecord xlogRecord = new XlogRecord();
        xlogRecord.setTag(MsgCacheItem.class.getSimpleName());
        // Example message: "sql_loadGroupLatestMsgs useTime_40 isExt_false maxRowId_1200
        // customType_sql subQryTime_15".
        xlogRecord.setMessage(String.format(Locale.US,
            "sql_%s useTime_%d isExt_%s maxRowId_%d customType_sql subQryTime_%d",
                "loadGroupLatestMsgs", start2end, isExt, maxRowId, sub));
        XlogReporter.getInstance().report("", xlogRecord, 100);

        return list;
    }

    @NonNull
    public static List<RecMessageItem> loadMsgBySendTime(String groupId, String MIN_TIME, String MAX_TIME, int count, boolean includeMinTime, boolean includeMaxTime) {
        List<RecMessageItem> list = new LinkedList<>();
        String selection = "sendTime " + (includeMaxTime ? "<=" : "<")
                + " ? and sendTime " + (includeMinTime ? ">=" : ">")
                + " ? and groupId = ? and msgType != ?";
        String[] selectionArgs = new String[]{MAX_TIME, MIN_TIME, groupId, String.valueOf(9)};
        String sortOrder = "sendTime";
        try {
            SQLiteDatabase db = DaoManager.getDatabase(groupId, false);
            Cursor cursor = db.query("MsgCacheItem", null, selection, selectionArgs, null, null, sortOrder, String.valueOf(count));
            try {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    RecMessageItem recMessageItem = cursorToMsg(cursor);
                    list.add(recMessageItem);
                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        sideloadMsgChg(groupId, list);
        return list;
    }

    /** All messages of the group sent after the time, oldest first. */
    public static List<RecMessageItem> queryMsgsAfterTime(String groupId, String sendTime) {
        // sendTime is compared as text, with the literal "9999" as an inclusive upper bound and
        // Integer.MAX_VALUE as the limit; the lower bound is strict.
        return loadMsgBySendTime(groupId, sendTime, "9999", Integer.MAX_VALUE, false, true);
    }

    /**
     * 查询指定时间之后的图片消息
     *
     * @param groupId 群组ID
     * @param sendTime 发送时间
     * @param count 记录数
     * @return 图片消息列表，没有时为null
     */
    public static List<RecMessageItem> queryImageMsgsAfterTime(String groupId, String sendTime, int count)
    {
        // The inner query keeps the 20000 earliest rows of the whole table after sendTime, and
        // only those are filtered by group and IMAGE_SELECTION, so results are oldest first and
        // capped at count.
        long start = System.currentTimeMillis();
        String sql = "select * from (\n\n" +
                "select * from MsgCacheItem where sendTime > ? order by sendTime asc limit 20000\n\n" +
                ") where groupId = ? and " + IMAGE_SELECTION + " limit " + count;
        List<RecMessageItem> list = null;
        // An empty group id or a time TimeUtils rejects skips the query; the list stays null, as
        // it does when no row matches or the query throws.
        if (!TextUtils.isEmpty(groupId) && TimeUtils.isValidTime(sendTime))
        {
            try
            {
                Cursor cursor = DaoManager.getDatabase(groupId, true).rawQuery(sql, new String[]{sendTime, groupId});
                try
                {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        if (list == null)
                        {
                            list = new ArrayList<>();
                        }
                        list.add(cursorToMsg(cursor));
                        cursor.moveToNext();
                    }
                } finally
                {
                    cursor.close();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        Logger.info("yzj-im", "MsgCacheItem queryImageMsgsAfterTime used: " + (System.currentTimeMillis() - start));
        return list;
    }

    /**
     * 查询指定时间之前的图片消息
     *
     * @param groupId 群组ID
     * @param sendTime 发送时间
     * @param count 记录数
     * @return 图片消息列表，没有时为null
     */
    public static List<RecMessageItem> queryImageMsgsBeforeTime(String groupId, String sendTime, int count)
    {
        long start = System.currentTimeMillis();
        // Mirror of queryImageMsgsAfterTime: rows before sendTime, taken newest first, so the
        // result starts nearest the given time and runs backwards.
        String sql = "select * from (\n\n" +
                "select * from MsgCacheItem where sendTime < ? order by sendTime desc limit 20000\n\n" +
                ") where groupId = ? and " + IMAGE_SELECTION + " limit " + count;
        List<RecMessageItem> list = null;
        if (!TextUtils.isEmpty(groupId) && TimeUtils.isValidTime(sendTime))
        {
            try
            {
                Cursor cursor = DaoManager.getDatabase(groupId, true).rawQuery(sql, new String[]{sendTime, groupId});
                try
                {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        if (list == null)
                        {
                            list = new ArrayList<>();
                        }
                        list.add(cursorToMsg(cursor));
                        cursor.moveToNext();
                    }
                } finally
                {
                    cursor.close();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        Logger.info("yzj-im", "MsgCacheItem queryImageMsgsBeforeTime used: " + (System.currentTimeMillis() - start));
        return list;
    }

    /**
     * Hands the list to four stores in a fixed order; the first three also get the group id,
     * CardMsgStore only the list.
     */
    private static void sideloadMsgChg(String groupId, List<RecMessageItem> list)
    {
        QuickExprStore.getAndAttachToMsgList(groupId, list);
        GeneralMsgChgStore.getAndAttachToMsgList(groupId, list);
        MsgExtFieldsStore.getAndAttachToMsgList(groupId, list);

        CardMsgStore.getAndAttachToMsgList(list);
    }

    /**
     * 加载指定群组的聊天消息内容
     *
     * @param groupId 群组ID
     * @param fromTime 开始时间
     * @param count 记录数
     */
    public static List<RecMessageItem> loadMsg(String groupId, String fromTime,
        String MAX_TIME, boolean isNewer, int count)
    {

        List<RecMessageItem> list = new LinkedList<>();
        String selection;
        String orderBy;
        // Newer: rows in (fromTime, MAX_TIME], ascending, appended in order. Older: rows in
        // [fromTime, MAX_TIME), descending so the limit keeps those nearest MAX_TIME, each
        // inserted at the front. Either way the list ends oldest first. Example older, count 2,
        // rows t1..t4 in range: query gives t4, t3 and the list becomes [t3, t4].
        if (isNewer)
        {
            selection = " groupId = ? and msgType != ? and sendTime > ? and sendTime <= ? ";
            orderBy = "sendTime asc";
        } else
        {
            selection = " groupId = ? and msgType != ? and sendTime >= ? and sendTime < ? ";
            orderBy = "sendTime desc";
        }
        String limit = String.valueOf(count);

        try
        {
            SQLiteDatabase database = DaoManager.getDatabase(groupId, false);
            Cursor cursor = database.query("MsgCacheItem", null, selection, new String[]{groupId,String.valueOf(9),fromTime,MAX_TIME}, null, null, orderBy, limit);

            try
            {
                cursor.moveToFirst();

                while (!cursor.isAfterLast())
                {
                    RecMessageItem msg = cursorToMsg(cursor);
                    if (isNewer) {
                        list.add(msg);
                    } else {
                        list.add(0, msg);
                    }
                    cursor.moveToNext();
                }
            } finally
            {
                cursor.close();
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        sideloadMsgChg(groupId, list);

        return list;
    }

    /**
     * 按发送时间倒序，查询时间范围内第count条（从0起）已同步的收到消息的ID
     *
     * @param groupId 群组ID
     * @param count 偏移量
     * @return 消息ID，没有时为null
     */
    public static String getOffsetMsgIdInRange(String groupId, String MAX_TIME, String MIN_TIME, int count)
    {
        // Only rows with direction 0 and syncFlag 1 count, ordered newest first; count is the
        // zero-based offset, so 0 gives the newest matching row. Returns null when the offset
        // passes the last row or the query throws.
        String sql = "select msgId from MsgCacheItem where groupId = ? and msgType != ? " +
                "and direction = 0 and syncFlag = 1 and sendTime >= ? and sendTime <= ? order by sendTime desc limit 1 offset ?";

        try
        {
            SQLiteDatabase database = DaoManager.getDatabase(groupId, false);
            Cursor cursor = database.rawQuery(sql, new String[]{groupId, String.valueOf(9), MAX_TIME, MIN_TIME, String.valueOf(count)});
            try
            {
                if (cursor.moveToFirst())
                {
                    String msgId = cursor.getString(cursor.getColumnIndex("msgId"));
                    return msgId;
                }
            } finally
            {
                cursor.close();
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询群组中最新一条已同步消息的发送时间，没有时返回null
     */
    public static String queryLatestSyncMsgSendTime(String groupId)
    {
        // Considers only rows with syncFlag 1, so messages stored with isSyncSuccess false never
        // set this time; returns null when the group has none or on error.
        String latestMsgTime = null;
        try
        {
            SQLiteDatabase database = DaoManager.getDatabase(groupId, true);
            Cursor cursor = database.rawQuery(
                "SELECT sendTime FROM MsgCacheItem where groupId=? and msgType <> ? and syncFlag = 1 order by sendTime desc limit 1",
                new String[]{groupId, String.valueOf(9)});

            try
            {
                if (cursor != null)
                {
                    if (cursor.moveToFirst())
                    {
                        latestMsgTime = cursor.getString(cursor.getColumnIndex(
                            "sendTime"));
                    }
                }
            } finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return latestMsgTime;
    }

    /**
     * 查询群组中最新的一条消息
     */
    public static RecMessageItem queryLastestMsgItemByGroupId(String groupId)
    {

        RecMessageItem recMessageItem = null;

        SQLiteDatabase database = DaoManager.getDatabase(groupId, true);
        // Ties on sendTime are broken by direction ascending, the order of MsgCacheItemIndex. Only
        // the first row is read; unlike most queries here, exceptions are not caught.
        Cursor cursor = database.rawQuery("SELECT * FROM MsgCacheItem where groupId=? and msgType <> ? order by sendTime desc,direction asc",
                new String[]{groupId, String.valueOf(9)});

        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                recMessageItem = cursorToMsg(cursor);
            }
            cursor.close();
        }

        return recMessageItem;
    }

    /**
     * 重置群组消息的预取标记
     */
    public static void resetPreFetchFlag(String groupId, boolean resetAll)
    {
        long t1 = System.currentTimeMillis();

        SQLiteDatabase database = DaoManager.getDatabase(groupId, true);

        ContentValues cldata = new ContentValues();
        cldata.put("preFetchFlag", 0);

        // resetAll clears every non-zero flag; otherwise only flag 2, the value
        // setPreFetchReadFail writes, goes back to 0.
        if (resetAll)
        {
            database.update("MsgCacheItem", cldata,
                    "preFetchFlag != 0 and groupId = ?",
                    new String[]{groupId});
        } else
        {
            database.update("MsgCacheItem", cldata,
                    "preFetchFlag = 2 and groupId = ?",
                    new String[]{groupId});
        }

        Logger.info("yzj-im","MsgCacheItem resetPreFetchFlag used: " + (
                System.currentTimeMillis() - t1) + "ms");
    }

    /**
     * 查询带预取标记的消息ID
     */
    public static List<String> queryPreFetch(String groupId, boolean anyNotZero,
                                             String remoteDate)
    {
        long start = System.currentTimeMillis();
        SQLiteDatabase database = DaoManager.getDatabase(groupId, true);
        List<String> sendTimes = new ArrayList<>();
        String SQL;

        // Both forms first keep the 20000 newest rows of the whole table with sendTime not after
        // remoteDate, then filter by group; anyNotZero picks flag != 0, otherwise flag = 2.
        if (anyNotZero)
        {
            SQL = "select msgId, sendTime from (\n\n" +
                    "select msgId, groupId, preFetchFlag, sendTime from MsgCacheItem " +
                    " where sendTime <= ?" +
                    " order by sendTime desc limit 20000\n\n)" +
                    "\n\n" +
                    "where groupId = ? and preFetchFlag " + " != 0 ";
        } else
        {
            SQL = "select msgId, sendTime from (\n\n" +
                    "select msgId, groupId, preFetchFlag, sendTime from MsgCacheItem " +
                    " where sendTime <= ?" +
                    " order by sendTime desc limit 20000\n\n)" +
                    "\n\n" +
                    "where groupId = ? and preFetchFlag " + " = 2 ";
        }

        try
        {
            Cursor cursor = database.rawQuery(SQL, new String[]{remoteDate, groupId});
            try
            {
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    // Column 0 is msgId, so the list holds message ids; inserting each at index 0
                    // puts them in ascending sendTime order. The list is empty, not null, when
                    // nothing matches or the query throws.
                    sendTimes.add(0, cursor.getString(0));
                    cursor.moveToNext();
                }
            } finally
            {
                cursor.close();
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        long subQryEnd = System.currentTimeMillis();
        long subQryCost = subQryEnd - start;

        Logger.info("yzj-im","MsgCacheItem queryPrefetch used: " + subQryCost + "ms");
        // rowId -1 is passed since no max ROWID is looked up here.
        writeFormattedXlog("queryPreFetch", subQryCost,
                GroupDataUtils.isExtGroup(groupId), -1);
        return sendTimes;
    }

    /**
     * Formats one line per query. Example: "sql_queryPreFetch useTime_12 isExt_false maxRowId_-1
     * customType_sql".
     */
    public static void writeFormattedXlog(String sqlName, long subCost,
        boolean isExt, long rowId)
    {
        XlogRecord xlogRecord = new XlogRecord();
        xlogRecord.setTag(MsgCacheItem.class.getSimpleName());
        xlogRecord.setMessage(String.format(Locale.US,
            "sql_%s useTime_%d isExt_%s maxRowId_%d customType_sql", sqlName,
                subCost, isExt, rowId));
        XlogReporter.getInstance().report("", xlogRecord, 100);
    }

    /**
     * 将两条消息之间（含两端）的消息预取标记置为2
     */
    public static void setPreFetchReadFail(String groupId, String startTime,
            String endTime) {
        // startTime and endTime are matched against msgId; their rows' sendTime values become the
        // inclusive bounds for flag 2. The transaction is marked successful only after that
        // update, so when either row is missing or a time is empty it ends with nothing written.
        SQLiteDatabase database = DaoManager.getDatabase(groupId, true);
        Cursor time1sc = null;
        try {
            database.beginTransaction();
            time1sc = database.query("MsgCacheItem", new String[]{"sendTime"},
                    "groupId = ? and msgId = ?",
                    new String[]{groupId, startTime}, null, null, null);

            String time1 = null;
            if (time1sc != null && time1sc.getCount() > 0) {
                time1sc.moveToFirst();
                time1 = time1sc.getString(
                        time1sc.getColumnIndex("sendTime"));
                // The first cursor is closed before the variable is reused for the second query;
                // the finally block closes whichever cursor is still open.
                time1sc.close();

                time1sc = database.query("MsgCacheItem", new String[]{"sendTime"},
                        "groupId = ? and msgId = ?",
                        new String[]{groupId, endTime}, null, null, null);

                String time2;
                if (time1sc != null && time1sc.getCount() > 0) {
                    time1sc.moveToFirst();
                    time2 = time1sc.getString(
                            time1sc.getColumnIndex("sendTime"));

                    if (!TextUtils.isEmpty(time1) && !TextUtils.isEmpty(time2)) {

                        ContentValues cldata = new ContentValues();
                        cldata.put("preFetchFlag", 2);

                        // When the first message's sendTime sorts after the second's, the range is
                        // empty and no row changes; the order of the two ids matters.
                        database.update("MsgCacheItem", cldata,
                                "sendTime >= ? and  sendTime <= ? and groupId = ?",
                                new String[]{time1, time2, groupId});

                        database.setTransactionSuccessful();
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            database.endTransaction();
            if (time1sc != null && !time1sc.isClosed())
            {
                time1sc.close();
            }
        }
    }

    public static List<RecMessageItem> loadMsg(String groupId,List<String> msgIds, boolean sideload)
    {
        // Returns null, not an empty list, for an empty group id or a null or empty id list.
        if (TextUtils.isEmpty(groupId)||msgIds==null||msgIds.size()==0)
        {
            return null;
        }
        List<RecMessageItem> messageItems=new ArrayList<>();
        SQLiteDatabase database=DaoManager.getDatabase(groupId,false);
        StringBuilder stringBuilder=new StringBuilder("msgId in (");
        for(int i=0;i<msgIds.size();i++) {
            String msgId=msgIds.get(i);
            // 转义单引号，防止SQL注入
            stringBuilder.append("'" + String.valueOf(msgId).replace("'", "''") + "'");
            if(i!=msgIds.size()-1) {
                stringBuilder.append(",");
            }
        }
        stringBuilder.append(")");
        try
        {
            // No ORDER BY is given, so result order is not tied to msgIds, and ids with no row are
            // simply absent. groupId only picks the database; rows are not filtered by group.
            Cursor cursor = database.query(DUMY.getStoreName(), null, stringBuilder.toString(), null, null, null, null);

            try
            {
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    messageItems.add(cursorToMsg(cursor));
                    cursor.moveToNext();
                }
            } finally
            {
                cursor.close();
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        if (sideload)
        {
            sideloadMsgChg(groupId, messageItems);
        }

        return messageItems;
    }

    public static void testInsert(boolean isAppDb, RecMessageItem item) {
        // Builds 500000 send times, each 20 seconds earlier than the last, starting from now;
        // shuffling them makes insert order differ from time order.
        String startTime = TimeUtils.formatTime(System.currentTimeMillis());
        List<String> allTimes = new ArrayList<>(500000);
        for (int i = 0; i < 500000; i++) {
            allTimes.add(TimeUtils.plusTime(startTime, -(i * 20), ChronoUnit.SECONDS));
        }
        Collections.shuffle(allTimes);
        // isAppDb picks the AppDatabase one, otherwise the DaoManager writable database, matching
        // the two targets of cancelAllSending.
        SQLiteDatabase db = isAppDb ? AppDatabase.getDatabase() : DaoManager.getInstance().getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < 500000; i++) {
                // Every row starts from the same message values; groupId, msgId, sendTime and
                // content are then replaced, groupId and msgId each with a fresh random UUID and
                // content with the first 8 characters of the msgId.
                ContentValues cldata = getContentValues("1",
                        item, false, true);
                cldata.put("groupId", UUID.randomUUID().toString());
                String uuid = UUID.randomUUID().toString();
                cldata.put("msgId", uuid);
                cldata.put("sendTime", allTimes.get(i));
                cldata.put("content", uuid.substring(0, 8));
                db.insert("MsgCacheItem", null, cldata);
            }
            // All inserts share one transaction, so an exception part way through rolls every row
            // back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

}
