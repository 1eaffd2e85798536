package com.melvenix.android.domain;

/**
 * A related company shown as a row of the message list, with its unread count.
 */
public class RelationCompanyInfo {
    public String networkId;
    public String networkName;
    public String networkphotourl;
    public int unreadCount;
    public String msgSendTime;
}
