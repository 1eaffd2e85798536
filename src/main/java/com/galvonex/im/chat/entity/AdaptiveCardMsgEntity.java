package com.galvonex.im.chat.entity;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adaptive card message: the card's JSON as sent.
 */
public class AdaptiveCardMsgEntity extends RecMessageItem {
    public String cardJson;

    public AdaptiveCardMsgEntity() {
    }

    public AdaptiveCardMsgEntity(RecMessageItem item) {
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
            cardJson = json.optString("card");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
