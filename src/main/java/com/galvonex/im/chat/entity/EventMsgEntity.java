/*
 * Turns a received message item into an event message whose paramJson describes a withdrawal.
 * After copying the common fields, the constructor calls parseParam, which reads the event type,
 * the withdrawn message's type and id, and an optional array of withdrawn ids.
 */
package com.galvonex.im.chat.entity;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventMsgEntity extends RecMessageItem {
    public String withdrawMsgType;
    public String withdrawMsgId;
    public String[] withdrawMsgIds;

    public EventMsgEntity() {

    }

    public EventMsgEntity(RecMessageItem item) {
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
        this.isMiddle = item.isMiddle;
        this.localPath = item.localPath;

        if (this.paramJson != null) {
            parseParam();
        }
    }

    @Override
    public void parseParam() {
        if (TextUtils.isEmpty(paramJson) || TextUtils.equals("null", paramJson))
            return;

        try {
            JSONObject jsonObject = new JSONObject(paramJson);

            // type is an inherited field; like the two withdraw fields after it, it becomes an
            // empty string when its key is missing.
            type = jsonObject.optString("type");
            withdrawMsgType = jsonObject.optString("withdrawMsgType");
            withdrawMsgId = jsonObject.optString("withdrawMsgId");

            JSONArray jsonArray = jsonObject.optJSONArray("withdrawMsgIds");
            // Empty ids are dropped while collecting; for example ["a1", "", "b2"] yields
            // withdrawMsgIds {"a1", "b2"}.
            List<String> withdrawMsgIdList = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String _msgId = jsonArray.optString(i);
                    if (!TextUtils.isEmpty(_msgId)) {
                        withdrawMsgIdList.add(_msgId);
                    }
                }
            }
            // With no key, an empty array or only empty ids, withdrawMsgIds is not assigned and
            // keeps its prior value, which is null on a fresh entity, so callers must check for
            // null rather than for length 0.
            if (!withdrawMsgIdList.isEmpty()) {
                withdrawMsgIds = withdrawMsgIdList.toArray(new String[]{});
            }

        } catch (JSONException e) {
            // Only new JSONObject can throw here; the other reads use opt methods, which return
            // defaults instead of throwing.
            e.printStackTrace();
        }
    }

}
