package com.galvonex.im.chat.entity;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Red packet message: the page of the packet, who may grab it (users) and its kind.
 */
public class RedPacketMsgEntity extends RecMessageItem {
    public String title;
    public String webpageUrl;
    public String users;
    public int redpkgExtType;
    public String redpkgTemplateId;

    public RedPacketMsgEntity() {
    }

    public RedPacketMsgEntity(RecMessageItem item) {
        super(item);
        if (this.paramJson != null) {
            parseParam();
        }
    }

    @Override
    public void parseParam() {
        super.parseParam();
        if (TextUtils.isEmpty(paramJson) || TextUtils.equals("null", paramJson)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(paramJson);
            title = json.optString("title");
            webpageUrl = json.optString("webpageUrl");
            users = json.optString("users");
            redpkgExtType = json.optInt("redpkgExtType");
            redpkgTemplateId = json.optString("redpkgTemplateId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
