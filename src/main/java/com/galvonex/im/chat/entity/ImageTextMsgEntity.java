/*
 * Represents an image-and-text message whose paramJson holds a model number, flags and a list of
 * articles. The copy constructor takes the common fields, sets isMiddle to true and then calls
 * parseParam. parseParam rebuilds attaches from the list array, one ImageTextMsgAttach per entry,
 * and adds buttons only for model 4. isTypeNewsMutil combines msgType, paramJson and the parsed
 * model.
 */
package com.galvonex.im.chat.entity;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.ModelButton;
import com.dornemex.eas.eclite.model.RecMessageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.StringUtils3;

import codec.EncodeUtils;

public class ImageTextMsgEntity extends RecMessageItem {
    private static final long serialVersionUID = -5041990078704197194L;
    public int model;                                    //图文类型
    public boolean todoNotify;                           //待办消息
    public List<ImageTextMsgAttach> attaches;            //图文内容
    public boolean openAd;                               //是否广告

    public ImageTextMsgEntity(){

    }

    /**
     * Fills an attach's image fields from picUrl: imageID gets the encoded URL and imageUrl the
     * URL itself. An attach with an empty picUrl gets neither.
     */
    private static void makeAsynImageSupport(ImageTextMsgAttach attach) {
        if (StringUtils3.isEmpty(attach.picUrl)) {
            return;
        }
        attach.imageID = EncodeUtils.encode(attach.picUrl);
        attach.imageUrl = attach.picUrl;
    }

    public boolean isTypeNewsMutil() {
        // True only for msgType 6 with paramJson present and a parsed model of 3; model stays 0
        // until parseParam has read it.
        return msgType == 6 && paramJson != null && model == 3;
    }

    public ImageTextMsgEntity(RecMessageItem item) {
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
        // Set to true whatever the item carried, unlike the other copied fields.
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

        // Reset before parsing, so a repeat call replaces the articles instead of appending. It
        // also makes attaches an empty list rather than null when paramJson is malformed.
        attaches = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(paramJson);

            model = jsonObject.optInt("model");
            todoNotify = jsonObject.optBoolean("todoNotify");
            openAd = jsonObject.optBoolean("openAd");

            // Both a missing key and an explicit JSON null skip the list, leaving attaches empty.
            if (jsonObject.has("list")&& !jsonObject.isNull("list")) {
                JSONArray jsonList = jsonObject.getJSONArray("list");
                int length = jsonList.length();
                for (int i = 0; i < length; i++) {
                    JSONObject listItem = jsonList.getJSONObject(i);
                    String title = listItem.optString("title");
                    String date = listItem.optString("date");
                    String text = listItem.optString("text");
                    String url = listItem.optString("url");
                    String name = listItem.optString("name");
                    String appid = listItem.optString("appid");

                    ImageTextMsgAttach attach = new ImageTextMsgAttach();
                    attach.date = date;
                    attach.text = text;
                    attach.url = url;
                    attach.title = title;
                    // The entry's name key holds the picture URL.
                    attach.picUrl = name;
                    attach.appid = appid;
                    makeAsynImageSupport(attach);
                    // For model 4, a missing "button" array leaves the attach without buttons.
                    if (model == 4) {
                        JSONArray array = listItem.optJSONArray("button");
                        if (array != null && array.length() > 0) {
                            List<ModelButton> buttons = new ArrayList<>(array.length());
                            for (int t = 0; t < array.length(); t++) {
                                buttons.add(ModelButton.parse(array.getJSONObject(t)));
                            }
                            attach.buttons = buttons;
                        }
                    }
                    attaches.add(attach);
                }
            }

        } catch (Exception e) {
            // Catches any exception, so a non-object element in list or button stops parsing at
            // that point and keeps the attaches added before it.
            e.printStackTrace();
        }
    }
}
