package com.dornemex.eas.eclite.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation of the message list, a row of GroupCacheItem: a single chat (groupType 1), a
 * group chat (2), a public account (3 to 7) or a fixed entry the app builds itself (negative or
 * 100 and above). status holds flags by bit: 0 member, 1 push on, 2 favourite, 3 saved to the
 * user's groups, 4 hidden, 5 banned, 6 only managers may mention everyone, 7 only managers may add
 * members, 8 new members may read the history.
 */
public class Group implements java.io.Serializable {
    /** Most managers a group may have; the feature config "groupManagerCount" sets it at start. */
    public static int MAX_MANAGER_COUNT = 15;

    private static final String EXT_GROUP_SUFFIX = "_ext";

    public String groupId;
    public String groupName;
    public int groupType;
    public String headerUrl;
    public String photoUrl;
    public String personName;
    public int unreadCount;
    public int lastUnReadCount;
    public int status;
    public String tag;
    public String subTag;
    public int fold;
    public int manager;
    public String managerIds;
    public String menuStr;
    public int delFlag;
    public int stickFlag;
    public int notifyType;
    public String notifyDesc;
    public int inputType;
    public int mCallStatus;
    public long mCallStartTime;
    public String mCallOrganizer;
    public int channelId;
    public String groupClass;
    public String classifyId;
    public String appUpdateTime;
    public String extendUpdateTime;
    public String updateFlag;
    public long robotUpdateTime;
    public long syncedRobotUpdateTime;
    /** The param object of the group as JSON text (stored in the param column). */
    public String params;
    public Param param;
    public int extAreaInt;
    public String extAreaDataString;

    public RecMessageItem lastMsg;
    public String lastMsgId;
    public int lastMsgType = -1;
    public String lastMsgContent;
    public String lastMsgSendTime;
    public String lastMsgFromUserId;
    public String lastMsgUserName;
    public String lastReadMsgId;

    public String draftMsg;
    public String smallDraftDescriptor;
    public String bigInputDraft;
    public String bigDraftDescriptor;
    public String lastDraftTime;

    public List<PersonDetail> paticipant = new ArrayList<>();
    public List<String> paticipantIds = new ArrayList<>();

    public boolean isFake;
    public boolean isInvisiblePerson;

    /** The parsed param object of a group. */
    public static class Param {
        public String groupClass;
    }

    public static boolean isCustomAvatar(String headerUrl) {
        return !TextUtils.isEmpty(headerUrl);
    }

    public static String getAdjustedAvatarUrl(String headerUrl, int groupType, String tag) {
        return headerUrl;
    }

    public boolean isSingleChat() {
        return groupType == 1;
    }

    public boolean isPublicAccount() {
        return groupType >= 3 && groupType <= 7;
    }

    /** Entries the app makes up itself, such as the folded and relation rows, have no drafts. */
    public boolean isInventGroup() {
        return groupType < 0 || groupType >= 100;
    }

    public boolean isExtGroup() {
        return groupId != null && groupId.endsWith(EXT_GROUP_SUFFIX);
    }

    public boolean isLinkSpaceGroup() {
        return TextUtils.equals(groupClass, "space");
    }

    public boolean isGroupClassEmpty() {
        return TextUtils.isEmpty(groupClass);
    }

    public boolean isGroupManagerIsMe() {
        return manager == 1;
    }

    public boolean isCanEditGroupName() {
        return isGroupManagerIsMe() || TextUtils.isEmpty(managerIds);
    }

    public boolean isGroupBanned() {
        return (status >> 5 & 1) == 1;
    }

    public boolean isOnlyManagerCanAtAll() {
        return (status >> 6 & 1) == 1;
    }

    public boolean isStickFirst() {
        return stickFlag == 10;
    }

    public boolean isStickFinally() {
        return stickFlag == 1;
    }

    public boolean isStickSecond() {
        return !isStickFirst() && !isStickFinally();
    }

    public boolean isTop() {
        return stickFlag == 5;
    }

    public void setTop(boolean top) {
        stickFlag = top ? 5 : 0;
    }

    public boolean isChatNormal() {
        return (status & 1) == 1;
    }

    public boolean isEnablePush() {
        return (status >> 1 & 1) == 1;
    }

    public void setEnablePush(boolean enable) {
        status = enable ? status | 1 << 1 : status & ~(1 << 1);
    }

    public boolean isCollected() {
        return (status >> 3 & 1) == 1;
    }

    public void setCollected(boolean collected) {
        status = collected ? status | 1 << 3 : status & ~(1 << 3);
    }

    public boolean isOnlyManagerCanAddMember() {
        return (status >> 7 & 1) == 1;
    }

    public boolean isNewMemberCanViewHistory() {
        return (status >> 8 & 1) == 1;
    }

    public boolean isBusinessGroup() {
        return TextUtils.equals(groupClass, "business");
    }

    public boolean isNetworkGroup() {
        return TextUtils.equals(groupClass, "network");
    }
}
