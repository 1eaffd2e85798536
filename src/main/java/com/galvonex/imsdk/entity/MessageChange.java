package com.galvonex.imsdk.entity;

/**
 * A change to one message pushed by the IM server: its kind (type: "quickExpr", "replyCount",
 * "solitaire", "msgEdit", ...) and the values of that kind.
 */
public class MessageChange {
    public String groupId;
    public String msgId;
    public String type;
    public QuickExpr quickExpr;
    public int replyCount;
    /** For "msgEdit": the new content, then the edit's ext field (JSON). */
    public Object[] params;

    /** A quick expression added to or removed from the message ("add" / "del"). */
    public static class QuickExpr {
        public String exprId;
        public String userId;
        public String action;
    }
}
