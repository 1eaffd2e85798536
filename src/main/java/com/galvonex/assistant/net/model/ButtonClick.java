/*
 * Carries a tap or command as an event type and its data, plus two client-side flags: needScroll
 * and showLoading. The factories set these flags differently. getCmdButtonClick makes a "command"
 * event with needScroll true, and generateAssistantJumpClick takes any type and sets only
 * showLoading.
 */
package com.galvonex.assistant.net.model;

import android.text.TextUtils;

import com.galvonex.assistant.business.AsCommand;

/**
 * A tap or command sent to the assistant's server: its event type and data.
 */
public class ButtonClick {
    public static final String TYPE_COMMAND = "command";

    private String eventType;
    private String eventData;
    private boolean needScroll;
    private boolean showLoading;

    /**
     * showLoading stays false. For example, getCmdButtonClick("showGuide") gives type "command",
     * data "showGuide" and needScroll true.
     */
    public static ButtonClick getCmdButtonClick(String command) {
        ButtonClick click = new ButtonClick();
        click.setEventType(TYPE_COMMAND);
        click.setEventData(command);
        click.setNeedScroll(true);
        return click;
    }

    /**
     * needScroll stays false for clicks made here.
     */
    public static ButtonClick generateAssistantJumpClick(String eventType, String eventData, boolean showLoading) {
        ButtonClick click = new ButtonClick();
        click.setEventType(eventType);
        click.setEventData(eventData);
        click.showLoading = showLoading;
        return click;
    }

    /** The RETURN command is sent by the page itself, not by the user. */
    public static boolean isRobotIdleCommand(ButtonClick click) {
        // Null-safe: a null click returns false, and TextUtils.equals treats two nulls as equal.
        return click != null && TextUtils.equals(TYPE_COMMAND, click.eventType)
                && TextUtils.equals(AsCommand.RETURN, click.eventData);
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventData() {
        return eventData;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    public boolean isNeedScroll() {
        return needScroll;
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    @Override
    public String toString() {
        // Leaves out the needScroll and showLoading flags.
        return "ButtonClick{eventType=" + eventType + ", eventData=" + eventData + "}";
    }
}
