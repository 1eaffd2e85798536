package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.SendMessageItem;

import org.json.JSONObject;

/**
 * Sends a voice or image message by HTTP together with its file's path.
 */
public class SendFileMessageRequest extends SendMessageRequest {
    private final String filePath;

    public SendFileMessageRequest(SendMessageItem item, String filePath) {
        setItem(item);
        this.filePath = filePath;
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        return super.getJsonBody().putOpt("filePath", filePath);
    }
}
