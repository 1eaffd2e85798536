/*
 * Holds a mini program card's title, thumbnail and page, read from paramJson.
 */
package com.galvonex.im.chat.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;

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
        // The copying constructor parses only when paramJson is set; otherwise the fields stay
        // null until parseParam runs.
        if (this.paramJson != null) {
            parseParam();
        }
    }

    @Override
    public void parseParam() {
        // The base fields are parsed first.
        super.parseParam();
        readParam(json -> {
            // The param key "title" fills miniProgramTitle. Absent keys give empty strings.
            miniProgramTitle = json.optString("title");
            thumbUrl = json.optString("thumbUrl");
            webpageUrl = json.optString("webpageUrl");
        });
    }
}
