/*
 * Defines the conversation table, and the column list COLUMNS that PublicGroupCacheItem reuses so
 * that both tables get the same schema. The CREATE statement is the table name from getStoreName
 * followed directly by COLUMNS, which is why COLUMNS starts with the opening parenthesis. Any
 * column added to COLUMNS lands in both tables at once.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/**
 * The table of the message list's conversations (see XTMessageDataHelper.GroupColumns).
 */
public class GroupCacheItem extends Store {
    /**
     * An instance with no state of its own, through which the instance methods getStoreName and
     * getCreateSQL can be called.
     */
    public static final GroupCacheItem DUMY = new GroupCacheItem();

    /** Columns shared with PublicGroupCacheItem. */
    static final String COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, groupId TEXT NOT NULL, publicId TEXT,"
            + " groupType INTEGER NOT NULL DEFAULT 1, groupName TEXT, unreadCount INTEGER NOT NULL DEFAULT 0,"
            + " unreadVdCount INTEGER NOT NULL DEFAULT 0, status INTEGER NOT NULL DEFAULT 0, lastMsgId TEXT,"
            + " lastMsgContent TEXT, lastMsgSendTime TEXT, lastUpdateTime TEXT, tag TEXT,"
            + " manager INTEGER NOT NULL DEFAULT 0, subTag TEXT, fold INTEGER NOT NULL DEFAULT 0, menu TEXT,"
            + " delFlag INTEGER NOT NULL DEFAULT 0, paticipantCache TEXT, lastChangedTime TEXT, draftContent TEXT,"
            + " notifyDesc TEXT, notifyType INTEGER, mentionUnreadCount INTEGER, stickFlag INTEGER DEFAULT 0,"
            + " headerUrl TEXT, inputType INTEGER DEFAULT 0, mCallStatus INTEGER DEFAULT 0,"
            + " mCallStartTime INTEGER DEFAULT 0, mCallPreStartTime INTEGER DEFAULT 0, mCallOrganizer TEXT,"
            + " channelId INTEGER, outFlag INTEGER NOT NULL DEFAULT 0, micDisable INTEGER NOT NULL DEFAULT 0,"
            + " managerIds TEXT, groupClass TEXT, appUpdateTime TEXT, extendUpdateTime TEXT,"
            + " lastMsgType INTEGER NOT NULL DEFAULT -1, lastUnReadCount INTEGER NOT NULL DEFAULT 0, classifyId TEXT,"
            + " preFetchStatus INTEGER NOT NULL DEFAULT 0, participantsMD5 TEXT, param TEXT, updateFlag TEXT,"
            + " robotUpdateTime INTEGER, syncedRobotUpdateTime INTEGER, lastMsgFromUserId TEXT, bigInputDraft TEXT,"
            + " smallDraftDescriptor TEXT, bigDraftDescriptor TEXT, lastReadMsgId TEXT, extAreaInt INTEGER,"
            + " extAreaDataString TEXT)";

    @Override
    public String getCreateSQL() {
        // getStoreName returns the simple class name, so this yields "CREATE TABLE
        // GroupCacheItem(_id INTEGER ..."; renaming the class renames the table.
        return "CREATE TABLE " + getStoreName() + COLUMNS;
    }
}
