/*
 * Holds a shared online document message, read from paramJson. The fields name the light app and
 * sub-app that open it, the original eid, and the title, thumbnail and page the chat shows.
 */
package com.galvonex.im.chat.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;

/**
 * Shared smart (online) document: the light app that opens it and its page.
 */
public class SmartDocumentEntity extends RecMessageItem {
    public String appName;
    public String lightAppId;
    public String subAppId;
    public String originEid;
    public String title;
    public String thumbUrl;
    public String webpageUrl;

    public SmartDocumentEntity() {
    }

    public SmartDocumentEntity(RecMessageItem item) {
        super(item);
        if (this.paramJson != null) {
            // Parsed only when paramJson is set; otherwise the fields stay null until parseParam
            // runs.
            parseParam();
        }
    }

    @Override
    public void parseParam() {
        // The base fields are parsed first.
        super.parseParam();
        readParam(json -> {
            // Absent keys give empty strings, not null, so a missing title reads as empty.
            appName = json.optString("appName");
            lightAppId = json.optString("lightAppId");
            subAppId = json.optString("subAppId");
            originEid = json.optString("originEid");
            title = json.optString("title");
            thumbUrl = json.optString("thumbUrl");
            webpageUrl = json.optString("webpageUrl");
        });
    }
}
