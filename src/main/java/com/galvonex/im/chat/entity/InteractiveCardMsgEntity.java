package com.galvonex.im.chat.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;

/**
 * Interactive card message (type 25): the card's id, its JSON and when that was last updated. A
 * temporary card, or one whose forwardControl is not 0, may not be forwarded.
 */
public class InteractiveCardMsgEntity extends RecMessageItem {
    private String cardId;
    private String cardJson;
    private long cardJsonUpdateTime;
    private int needUpdate;
    private boolean tmpMsg;
    private int forwardControl;
    public String forwardPersonId;
    public String forwardPersonName;

    public InteractiveCardMsgEntity() {
    }

    public InteractiveCardMsgEntity(RecMessageItem item) {
        super(item);
        if (this.paramJson != null) {
            parseParam();
        }
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardJson() {
        return cardJson;
    }

    public void setCardJson(String cardJson) {
        this.cardJson = cardJson;
    }

    public long getCardJsonUpdateTime() {
        return cardJsonUpdateTime;
    }

    public void setCardJsonUpdateTime(long cardJsonUpdateTime) {
        this.cardJsonUpdateTime = cardJsonUpdateTime;
    }

    /** 1 when a newer state of the card was announced and it must be loaded again. */
    public int getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(int needUpdate) {
        this.needUpdate = needUpdate;
    }

    public boolean isTmpMsg() {
        return tmpMsg;
    }

    public int getForwardControl() {
        return forwardControl;
    }

    @Override
    public void parseParam() {
        super.parseParam();
        readParam(json -> {
            cardId = json.optString("cardId");
            cardJson = json.optString("cardJson");
            cardJsonUpdateTime = json.optLong("updateTime");
            tmpMsg = json.optBoolean("isTmpMsg");
            forwardControl = json.optInt("forwardControl");
            forwardPersonId = json.optString("forwardPersonId");
            forwardPersonName = json.optString("forwardPersonName");
        });
    }
}
