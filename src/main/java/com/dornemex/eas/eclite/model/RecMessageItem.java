package com.dornemex.eas.eclite.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A received or stored chat message, a row of MsgCacheItem. direction 1 is a message of this user,
 * 0 one from others. msgType: 2 text, 23 rich text, 3 voice, 4 image, 8/10/15 file (ftype 1 image,
 * 3 video), 14 traceless. Two items are equal when their msgId is.
 */
public class RecMessageItem implements Serializable {

    /** Whether the message is pinned in its group, and by whom. */
    public enum PinStatus {
        NONE, ME, OTHER
    }

    public String groupId;
    public String msgId;
    public String clientMsgId;
    public String fromUserId;
    public String fromClientId;
    public String fromUserXtUpTime;
    public String nickname;
    public String sendTime = "";
    public String content;
    public int msgLen;
    public int msgType;
    public int status;
    public int direction;
    public int isGif;
    public boolean isImg;
    public boolean isVideo;
    public boolean isMiddle;
    public int ftype = -1;
    public String paramJson;
    public String bgType;
    public String notifyDesc;
    public int notifyType;
    public int notifyStatus = 1;
    public boolean important;
    public int unReadUserCount;
    public String sourceMsgId;
    public int syncFlag;
    public int preFetchFlag;
    public String localPath;

    public int translationState;
    public String translation;
    public String translationExtra;

    public String fakeSystemMessageContent;
    public String fakeSystemMessageExtraText;
    public String fakeSystemMessageExtraActionData;
    public boolean forceShowSendTime;

    public int percent;
    public int mCompressPercent;
    public boolean bCompressing;
    public long curPositionTime;
    public long durationTime;

    public Map<String, String> extFieldsMap;
    /** The event kind an event message's param names. */
    public String type;
    public List<MsgQuickExpr> quickExprs;
    public int replyCount;

    public String replyMsgId;
    public String replyRootMsgId;
    public int replyType;
    public String replyPersonId;
    public String replyPersonName;
    public String replyTitle;
    public String replySummary;
    public String replyImgUrl;
    public String replyURI;

    public RecMessageItem() {
    }

    public RecMessageItem(RecMessageItem item) {
        copy(item);
    }

    /**
     * Builds a message from one message object of the server's answers.
     */
    public static RecMessageItem parse(JSONObject json) {
        RecMessageItem item = new RecMessageItem();
        item.msgId = json.optString("msgId");
        item.clientMsgId = json.optString("clientMsgId", null);
        item.groupId = json.optString("groupId", null);
        item.fromUserId = json.optString("fromUserId");
        item.fromClientId = json.optString("fromClientId", null);
        item.nickname = json.optString("nickname");
        item.sendTime = json.optString("sendTime");
        item.content = json.optString("content");
        item.msgLen = json.optInt("msgLen");
        item.msgType = json.optInt("msgType");
        item.status = json.optInt("status");
        item.direction = json.optInt("direction");
        item.important = json.optBoolean("important");
        item.notifyDesc = json.optString("notifyDesc", null);
        item.notifyType = json.optInt("notifyType");
        item.notifyStatus = json.optInt("notifyStatus", 1);
        item.unReadUserCount = json.optInt("unReadUserCount");
        item.sourceMsgId = json.optString("sourceMsgId", null);
        item.replyCount = json.optInt("replyCount");
        JSONObject extFields = json.optJSONObject("extFields");
        if (extFields != null) {
            item.extFieldsMap = new HashMap<>();
            for (Iterator<String> keys = extFields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                item.extFieldsMap.put(key, extFields.optString(key));
            }
        }
        Object param = json.opt("param");
        item.paramJson = param == null || param == JSONObject.NULL ? null : param.toString();
        item.parseParam();
        return item;
    }

    /** A smart document (msgType 17), whose file fields are fileName and fileExt. */
    public boolean isSmartDoc() {
        return msgType == 17;
    }

    /** Reads the fields a message type keeps in paramJson; the subclasses add theirs. */
    public void parseParam() {
        readParam(json -> ftype = json.optInt("ftype", ftype));
    }

    /** A reading of paramJson's fields. */
    protected interface ParamReader {
        void read(JSONObject json) throws JSONException;
    }

    /** Hands paramJson as JSON to the reader; nothing when it is empty or "null", a bad one is logged. */
    protected void readParam(ParamReader reader) {
        if (TextUtils.isEmpty(paramJson) || TextUtils.equals("null", paramJson)) {
            return;
        }
        try {
            reader.read(new JSONObject(paramJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Reads the fields a message type keeps in extFieldsMap; the subclasses add theirs. */
    public void parseExtFields() {
    }

    /** The text shown for the message in a reply preview. */
    public String getMsgReplyForShowing() {
        return content;
    }

    /** Takes over every field of another message. */
    public void copy(RecMessageItem item) {
        groupId = item.groupId;
        msgId = item.msgId;
        clientMsgId = item.clientMsgId;
        fromUserId = item.fromUserId;
        fromClientId = item.fromClientId;
        fromUserXtUpTime = item.fromUserXtUpTime;
        nickname = item.nickname;
        sendTime = item.sendTime;
        content = item.content;
        msgLen = item.msgLen;
        msgType = item.msgType;
        status = item.status;
        direction = item.direction;
        isGif = item.isGif;
        isImg = item.isImg;
        isVideo = item.isVideo;
        isMiddle = item.isMiddle;
        ftype = item.ftype;
        paramJson = item.paramJson;
        bgType = item.bgType;
        notifyDesc = item.notifyDesc;
        notifyType = item.notifyType;
        notifyStatus = item.notifyStatus;
        important = item.important;
        unReadUserCount = item.unReadUserCount;
        sourceMsgId = item.sourceMsgId;
        syncFlag = item.syncFlag;
        preFetchFlag = item.preFetchFlag;
        localPath = item.localPath;
        translationState = item.translationState;
        translation = item.translation;
        translationExtra = item.translationExtra;
        fakeSystemMessageContent = item.fakeSystemMessageContent;
        fakeSystemMessageExtraText = item.fakeSystemMessageExtraText;
        fakeSystemMessageExtraActionData = item.fakeSystemMessageExtraActionData;
        forceShowSendTime = item.forceShowSendTime;
        percent = item.percent;
        mCompressPercent = item.mCompressPercent;
        bCompressing = item.bCompressing;
        curPositionTime = item.curPositionTime;
        durationTime = item.durationTime;
        type = item.type;
        extFieldsMap = item.extFieldsMap;
        quickExprs = item.quickExprs;
        replyCount = item.replyCount;
        replyMsgId = item.replyMsgId;
        replyRootMsgId = item.replyRootMsgId;
        replyType = item.replyType;
        replyPersonId = item.replyPersonId;
        replyPersonName = item.replyPersonName;
        replyTitle = item.replyTitle;
        replySummary = item.replySummary;
        replyImgUrl = item.replyImgUrl;
        replyURI = item.replyURI;
    }

    public void setIsImg(boolean isImg) {
        this.isImg = isImg;
    }

    /** Messages of others are shown on the left. */
    public boolean isLeftShow() {
        return direction != 1;
    }

    public boolean isTextOrRichText() {
        return msgType == 2 || msgType == 23;
    }

    public boolean isFileMsg() {
        return msgType == 8 || msgType == 10 || msgType == 15;
    }

    public boolean isVideoMsg() {
        return msgType == 8 && ftype == 3;
    }

    public boolean isReplyMsg() {
        return !TextUtils.isEmpty(replyMsgId);
    }

    /** Text, images and files can be marked; failed and unsent messages cannot. */
    public boolean ifCanMark() {
        return isSent() && (isTextOrRichText() || msgType == 4 || isFileMsg());
    }

    /** Sent messages other than traceless ones can be picked for a merged forward. */
    public boolean isCanMerge(int groupType) {
        return isSent() && msgType != 14;
    }

    /** Pins exist in group chats only. */
    public boolean isCanPin(int groupType) {
        return groupType == 2 && isCanMerge(groupType);
    }

    private boolean isSent() {
        return status != 3 && status != 5;
    }

    /** Who pinned the message and when (the "pin" entry of its ext fields); null when not pinned. */
    public MsgPinInfo getMsgPinInfo() {
        String pin = extFieldsMap == null ? null : extFieldsMap.get("pin");
        return TextUtils.isEmpty(pin) ? null : MsgPinInfo.parse(pin);
    }

    /** From the "pin" entry of the message's ext fields: who pinned it. */
    public PinStatus getPinStatus() {
        String pin = extFieldsMap == null ? null : extFieldsMap.get("pin");
        if (TextUtils.isEmpty(pin)) {
            return PinStatus.NONE;
        }
        try {
            String personId = new JSONObject(pin).optString("personId");
            return Me.get().isCurrentMe(personId) ? PinStatus.ME : PinStatus.OTHER;
        } catch (Exception e) {
            return PinStatus.NONE;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RecMessageItem && TextUtils.equals(msgId, ((RecMessageItem) o).msgId);
    }

    @Override
    public int hashCode() {
        return msgId == null ? 0 : msgId.hashCode();
    }
}
