package com.galvonex.imsdk.entity;

import org.json.JSONObject;

/**
 * One group of a group-list answer, kept as the server sent it; MessageService turns it into the
 * app's Group.
 */
public class GroupInfo {
    public final JSONObject json;

    public GroupInfo(JSONObject json) {
        this.json = json;
    }
}
