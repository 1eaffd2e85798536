package com.melvenix.android.domain;

/**
 * The latest message of a related company's group, shown as a row of the message list.
 */
public class RelationGroupMsg {
    public String groupId;
    public String groupName;
    public int groupType;
    public String headerUrl;
    public int unreadCount;
    public String lastMsgId;
    public String lastMsgSendTime;
    public String msgContent;
}
