/*
 * Plain holder for one message of an external friend request: each field is set and read back
 * exactly as given, with no checks, defaults or conversion.
 */
package model;

/**
 * One message of an external friend request: who wrote it to whom, when, and its text.
 */
public class ExtUserAcceptDetailInfo {
    /**
     * The time and all ids stay the strings the server sends; nothing here parses, orders or
     * compares them.
     */
    private String createTime;
    private String fromUserId;
    private String toUserId;
    private String msg;
    private String msgId;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
