/*
 * Holds an adaptive card message's card JSON, read from the param's "card" key. The copying
 * constructor parses only when paramJson is set.
 */
package com.galvonex.im.chat.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;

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
        readParam(json -> {
            // An absent key leaves an empty string.
            cardJson = json.optString("card");
        });
    }
}
