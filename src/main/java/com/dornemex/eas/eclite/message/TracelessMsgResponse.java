package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.entity.FileMsgEntity;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import org.json.JSONObject;

/** The answer to TracelessMsgRequest: the real message (text or picture) behind the cover. */
public class TracelessMsgResponse extends BaseOpenResponse {
    public FileMsgEntity msgEntity;

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            msgEntity = new FileMsgEntity(RecMessageItem.parse(data));
        }
    }
}
