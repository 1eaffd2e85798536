package com.galvonex.im.chat.entity;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mini program card (type 22): its title, thumbnail and the page it opens.
 */
public class MiniProgramMsgEntity extends RecMessageItem {
    public String miniProgramTitle;
    public String thumbUrl;
    public String webpageUrl;

    public MiniProgramMsgEntity() {
    }

    public MiniProgramMsgEntity(RecMessageItem item) {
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
            miniProgramTitle = json.optString("title");
            thumbUrl = json.optString("thumbUrl");
            webpageUrl = json.optString("webpageUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
