package com.galvonex.assistant.net.model;

/**
 * The assistant's greeting for the user.
 */
public class SRobotUserModel {
    private String text;

    public String getText() {
        return text;
    }
}
