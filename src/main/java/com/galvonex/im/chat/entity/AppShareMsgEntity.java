/*
 * Builds an app-share chat message from a received message item. The copy constructor takes the
 * common fields from the item and then, if paramJson is not null, calls parseParam. parseParam
 * reads the share details out of that JSON into public fields: title, app name, ids, thumbnail,
 * urls, action and style values. Missing keys come back as empty strings or 0, and parseParam can
 * be called again later to re-read paramJson.
 */
package com.galvonex.im.chat.entity;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

public class AppShareMsgEntity extends RecMessageItem {
    /**
     * lightAppId: 轻应用Id
     * unreadMonitor: 角标
     * thumbUrl: 缩略图
     * pubAccId: 公共号id
     */
    public String appParamContent;
    public String title;
    public String appName;
    public String lightAppId;
    public String thumbUrl;
    public String pubAccId;
    public int unreadMonitor;

    public String webviewLoadUrl;
    public String webpageUrl;

    public String primaryContent;
    public int customStyle;
    public String contentUrl;

    public String actionName;
    public String actionUrl;

    public String gardavexUrl;
    public String subAppId;
    public String originEid;

    public AppShareMsgEntity() {

    }

    /**
     * After super(item), each listed field is copied from item one by one; parseParam must run
     * last because it reads the paramJson copied here.
     */
    public AppShareMsgEntity(RecMessageItem item) {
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
        // Returns early for an empty value or the literal text null, leaving every share field at
        // its current value.
        if (TextUtils.isEmpty(paramJson) || TextUtils.equals("null", paramJson))
            return;


        try {
            // If paramJson is malformed this constructor throws before any field is assigned, so
            // the catch leaves every field unchanged; the opt reads below never throw.
            JSONObject jsonObject = new JSONObject(paramJson);
            // The JSON key content goes to appParamContent, not to the inherited content field, so
            // the message text copied from the item is kept.
            appParamContent = jsonObject.optString("content");
            appName = jsonObject.optString("appName");
            title = jsonObject.optString("title");
            lightAppId = jsonObject.optString("lightAppId");
            thumbUrl = jsonObject.optString("thumbUrl");
            pubAccId = jsonObject.optString("pubAccId");
            unreadMonitor = jsonObject.optInt("unreadMonitor");
            webpageUrl = jsonObject.optString("webpageUrl");
            primaryContent = jsonObject.optString("primaryContent");
            customStyle = jsonObject.optInt("customStyle");
            contentUrl = jsonObject.optString("contentUrl");
            actionName = jsonObject.optString("actionName");
            actionUrl = jsonObject.optString("actionUrl");
            subAppId = jsonObject.optString("subAppId");
            // The field originEid is filled from the key originalEid, not from a key named
            // originEid.
            originEid = jsonObject.optString("originalEid");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
