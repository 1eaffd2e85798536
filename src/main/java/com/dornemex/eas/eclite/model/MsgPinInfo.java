package com.dornemex.eas.eclite.model;

import org.json.JSONObject;

/**
 * Who pinned a message and when: the "pin" entry of the message's ext fields.
 */
public class MsgPinInfo {
    public String personId;
    public String time;

    static MsgPinInfo parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            MsgPinInfo info = new MsgPinInfo();
            info.personId = object.optString("personId", null);
            info.time = object.optString("time", null);
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
