package com.galvonex.im.chat.entity;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Voice or video call record message: the call's kind and length.
 */
public class YZJCallMsgEntity extends RecMessageItem {
    public int callType;
    public int duration;

    public YZJCallMsgEntity() {
    }

    public YZJCallMsgEntity(RecMessageItem item) {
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
            callType = json.optInt("callType");
            duration = json.optInt("duration");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
