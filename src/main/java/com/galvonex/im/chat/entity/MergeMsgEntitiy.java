package com.galvonex.im.chat.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;

/**
 * Merged chat record ("chat history") message: mergeId names the record on the server, title its
 * heading.
 */
public class MergeMsgEntitiy extends RecMessageItem {
    public String mergeId;
    public String title;
    /** The first lines of the record, as the sender's client summarised them. */
    public String mergeContent;

    public MergeMsgEntitiy() {
    }

    public MergeMsgEntitiy(RecMessageItem item) {
        super(item);
        if (this.paramJson != null) {
            parseParam();
        }
    }

    @Override
    public void parseParam() {
        super.parseParam();
        readParam(json -> {
            mergeId = json.optString("mergeId");
            title = json.optString("title");
            mergeContent = json.optString("mergeContent", json.optString("content"));
        });
    }
}
