/*
 * Holds a red packet message. parseParam reads its title, page, kind and the list of people who
 * may grab it from paramJson, turning each JSON entry into an ExclusiveRedPacketPerson.
 */
package com.galvonex.im.chat.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.melvenix.android.domain.ExclusiveRedPacketPerson;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Red packet message: the page of the packet, who may grab it (users) and its kind.
 */
public class RedPacketMsgEntity extends RecMessageItem {
    public String title;
    public String webpageUrl;
    public List<ExclusiveRedPacketPerson> users;
    public String redpkgExtType;
    public String redpkgTemplateId;

    public RedPacketMsgEntity() {
    }

    public RedPacketMsgEntity(RecMessageItem item) {
        super(item);
        if (this.paramJson != null) {
            // Parsed only when paramJson is set.
            parseParam();
        }
    }

    @Override
    public void parseParam() {
        super.parseParam();
        readParam(json -> {
            title = json.optString("title");
            webpageUrl = json.optString("webpageUrl");
            // users stays null when the key is absent or not an array, and an empty array gives an
            // empty list. A later parse without "users" leaves the earlier list in place.
            JSONArray array = json.optJSONArray("users");
            if (array != null) {
                users = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    ExclusiveRedPacketPerson person = new ExclusiveRedPacketPerson();
                    // Each element must be a JSON object, since getJSONObject throws otherwise.
                    // Missing fields give empty strings.
                    person.avatarUrl = array.getJSONObject(i).optString("avatarUrl");
                    person.wbUseId = array.getJSONObject(i).optString("wbUseId");
                    person.name = array.getJSONObject(i).optString("name");
                    users.add(person);
                }
            }
            redpkgExtType = json.optString("redpkgExtType");
            redpkgTemplateId = json.optString("redpkgTemplateId");
        });
    }
}
