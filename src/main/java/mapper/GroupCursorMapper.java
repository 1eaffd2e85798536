/*
 * Builds a Group from one row of a group cache cursor and picks the text the chat list shows for a
 * group's last message. Nearly every field reads through three helpers that tolerate missing or
 * null columns. A cursor lacking some columns still maps, and those fields keep null or 0.
 */
package mapper;

import android.database.Cursor;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Group;

/**
 * Rows of the GroupCacheItem table as Groups, and the last-message text a row keeps.
 */
public final class GroupCursorMapper {

    private GroupCursorMapper() {
    }

    /**
     * A column absent from the cursor (index -1) or a SQL NULL gives null; integer and number
     * below give 0 the same way.
     */
    private static String text(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? null : c.getString(index);
    }

    private static int integer(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? 0 : c.getInt(index);
    }

    private static long number(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? 0 : c.getLong(index);
    }

    /** The group of the cursor's current row. */
    public static Group fromCursor(Cursor c) {
        // Each call makes a new Group from the current row only; the caller moves the cursor.
        Group g = new Group();
        g.groupId = text(c, "groupId");
        g.groupName = text(c, "groupName");
        g.groupType = integer(c, "groupType");
        g.headerUrl = text(c, "headerUrl");
        g.unreadCount = integer(c, "unreadCount");
        g.lastUnReadCount = integer(c, "lastUnReadCount");
        g.status = integer(c, "status");
        g.tag = text(c, "tag");
        g.subTag = text(c, "subTag");
        g.fold = integer(c, "fold");
        g.manager = integer(c, "manager");
        g.managerIds = text(c, "managerIds");
        // Some fields read columns under other names: menuStr from menu, params from param,
        // draftMsg from draftContent.
        g.menuStr = text(c, "menu");
        g.delFlag = integer(c, "delFlag");
        g.stickFlag = integer(c, "stickFlag");
        g.notifyType = integer(c, "notifyType");
        g.notifyDesc = text(c, "notifyDesc");
        g.inputType = integer(c, "inputType");
        g.mCallStatus = integer(c, "mCallStatus");
        g.mCallStartTime = number(c, "mCallStartTime");
        g.mCallOrganizer = text(c, "mCallOrganizer");
        g.channelId = integer(c, "channelId");
        g.groupClass = text(c, "groupClass");
        g.classifyId = text(c, "classifyId");
        g.appUpdateTime = text(c, "appUpdateTime");
        g.extendUpdateTime = text(c, "extendUpdateTime");
        g.updateFlag = text(c, "updateFlag");
        g.robotUpdateTime = number(c, "robotUpdateTime");
        g.syncedRobotUpdateTime = number(c, "syncedRobotUpdateTime");
        g.params = text(c, "param");
        g.extAreaInt = integer(c, "extAreaInt");
        g.extAreaDataString = text(c, "extAreaDataString");
        g.lastMsgId = text(c, "lastMsgId");
        // Unlike the other ints, a missing lastMsgType column gives -1 rather than 0.
        int lastMsgType = c.getColumnIndex("lastMsgType");
        g.lastMsgType = lastMsgType < 0 ? -1 : c.getInt(lastMsgType);
        g.lastMsgContent = text(c, "lastMsgContent");
        g.lastMsgSendTime = text(c, "lastMsgSendTime");
        g.lastMsgFromUserId = text(c, "lastMsgFromUserId");
        g.lastReadMsgId = text(c, "lastReadMsgId");
        g.draftMsg = text(c, "draftContent");
        g.smallDraftDescriptor = text(c, "smallDraftDescriptor");
        g.bigInputDraft = text(c, "bigInputDraft");
        g.bigDraftDescriptor = text(c, "bigDraftDescriptor");
        return g;
    }

    /**
     * The text the chat list shows for the group's last message; with withSender, messages of
     * others in group chats start with the sender's name.
     */
    public static String getLastMsgContent(Group g, boolean withSender) {
        // Without a loaded last message the stored lastMsgContent is used, and null becomes an
        // empty string.
        if (g.lastMsg == null) {
            return g.lastMsgContent == null ? "" : g.lastMsgContent;
        }
        String content = g.lastMsg.content == null ? "" : g.lastMsg.content;
        // Example: withSender true, groupType 2, isLeftShow() true, nickname "Ann" and content
        // "hi" give "Ann: hi". An empty nickname or any failed test gives plain "hi".
        if (withSender && g.groupType == 2 && g.lastMsg.isLeftShow() && !TextUtils.isEmpty(g.lastMsg.nickname)) {
            return g.lastMsg.nickname + ": " + content;
        }
        return content;
    }
}
