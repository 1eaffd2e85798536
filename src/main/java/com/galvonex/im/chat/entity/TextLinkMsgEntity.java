/*
 * Represents a text message carrying name/value attachment rows, a bill id and an app id. The copy
 * constructor takes the common fields, forces isMiddle to true and calls parseParam. parseParam
 * rebuilds msgAttaches from the attach array and then reads attachCount, billId and appid.
 */
package com.galvonex.im.chat.entity;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.StringUtils3;

/**
 * 带文字的link消息
 */

public class TextLinkMsgEntity extends RecMessageItem {

    public String billId;
    public String appid;
    public List<MsgAttach> msgAttaches;
    public int attachCount;

    public TextLinkMsgEntity(RecMessageItem item) {
        super(item);
        this.content = item.content;
        this.direction = item.direction;
        this.fromClientId = item.fromClientId;
        this.fromUserId = item.fromUserId;
        this.msgId = item.msgId;
        this.msgLen = item.msgLen;
        this.msgType = item.msgType;
        this.nickname = item.nickname;
        this.sendTime = item.sendTime;
        this.sourceMsgId = item.sourceMsgId;
        this.status = item.status;
        this.paramJson = item.paramJson;
        this.ftype = item.ftype;
        this.notifyDesc = item.notifyDesc;
        this.notifyType = item.notifyType;
        this.notifyStatus = item.notifyStatus;
        this.important = item.important;
        this.unReadUserCount = item.unReadUserCount;
        this.clientMsgId = item.clientMsgId;
        this.groupId = item.groupId;
        this.isImg = item.isImg;
        this.isGif = item.isGif;
        this.syncFlag = item.syncFlag;
        this.isMiddle = true;
        this.localPath = item.localPath;

        if (this.paramJson != null) {
            parseParam();
        }
    }

    @Override
    public void parseParam() {
        if (TextUtils.isEmpty(paramJson) || TextUtils.equals("null", paramJson))
            return;
        // Created before the try, so after any non-empty paramJson msgAttaches is a list, empty if
        // the JSON is malformed or has no attach array.
        msgAttaches = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(paramJson);
            if (jsonObject.has("attach") && !jsonObject.isNull("attach")) {
                JSONArray jsonAttach = jsonObject.getJSONArray("attach");
                int length = jsonAttach.length();
                for (int i = 0; i < length; i++) {
                    JSONObject attach = jsonAttach.getJSONObject(i);
                    String name = attach.optString("name");
                    String value = attach.optString("value");
                    String appid = attach.optString("appid");
                    // Rows whose name and value are both empty are dropped. For example
                    // [{"name":"","value":""},{"name":"Total","value":"12"}] gives one MsgAttach,
                    // and a row with only one of the two set is kept.
                    if (StringUtils3.isEmpty(name) && StringUtils3.isEmpty(value)) {
                        continue;
                    }
                    MsgAttach msgAttach = new MsgAttach();
                    msgAttach.name = name;
                    msgAttach.value = value;
                    msgAttach.appid = appid;
                    msgAttaches.add(msgAttach);
                }
            }
            // attachCount comes from its own key and is not the size of msgAttaches. It and the
            // two ids are read after the array, so an attach element that is not an object throws
            // and leaves all three unread.
            attachCount = jsonObject.optInt("attachCount");
            billId = jsonObject.optString("billId");
            appid = jsonObject.optString("appid");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Being a non-static inner class, each MsgAttach holds a reference to the entity that created
     * it.
     */
    public class MsgAttach implements Serializable {
        public String name;
        public String value;
        public String appid;
    }
}
