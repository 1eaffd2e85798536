/*
 * Holds one banner dynamic's fields as the caller fills them through the setters. Each value is
 * stored as received, including the creation time and params, which stay plain strings and are not
 * parsed.
 */
package com.galvonex.domain;

/**
 * A group dynamic shown as a banner in the chat (e.g. a new announcement).
 */
public class ChatBannerBean {
    private String dynamicType;
    private String personId;
    private String createTime;
    private boolean deleted;
    private String sourceId;
    private String params;

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
